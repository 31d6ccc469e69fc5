/*
 * Runs a two-page sign-up screen: the first page collects name, birth date, gender, username,
 * email and password, and the Next button checks them before sliding to the second page. The
 * second page collects country, city, address, phone, currency and promo code; Register checks
 * these, builds a RegistrationUserProfile from both pages and passes it to NetworkController. Back
 * goes from the second page to the first, or leaves the activity from the first. The activity
 * registers itself with ViewController in onCreate and onResume so results can reach
 * performAction, which shows the outcome and clears the clickedOnButton guard so Register can send
 * again.
 */
package com.renbevia.fantasysports.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.NetworkController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.rey.material.widget.Button;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.EditText;
import com.rey.material.widget.SnackBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Implements ViewUpdater so ViewController can report registration results and errors back to this
 * screen.
 */
public class RegistrationActivity extends AppCompatActivity implements ViewUpdater {
    private EditText userNameEditText, firstNameEditText, lastNameEditText,
            birthDateEditText,  emailEditText, passwordEditText, addressEditText, countryDialingCodeEditText,
            passwordConfEditText, cityEditText, contactNumberEditText, promoCodeEditText;
    /**
     * Public static, so these values are shared by every instance and outlive the activity; they
     * are assigned only when Next passes validation.
     */
    public static String userName,  password;
    /**
     * Filled from the inputs at click time rather than kept in sync while typing; regExp is the
     * phone pattern from the app config.
     */
    private String  birthDate, email, confPassword, gender, siteId,
            firstName, lastName, country, city, address, contactNumber, promoCode, currency,countryDialingCode, regExp;
    private Button nextButton, registerButton;
    private Spinner currencySpinner, genderSpinner, countrySpinner;
    private ArrayAdapter<String> currencySpinnerAdapter, genderSpinnerAdapter, countrySpinnerAdapter;
    /**
     * Decides what Back does: true means leave the activity, false means return to the first page.
     */
    private boolean isFirstPage = true;
    private View firstPageLayout;
    private View secondPageLayout;
    private Animation firstViewStartAnimation, firstViewEndAnimation, secondViewStartAnimation,
            secondViewEndAnimation;
    /**
     * day, month and year hold the last date chosen in the picker, with month zero-based as
     * DatePicker reports it; year 0 means nothing has been picked yet.
     */
    private int day;
    private int month;
    private int year;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private boolean isSubscribed = false, isTermsChecked = false;
    private CheckBox infoSubcribeCheckBox, termsCheckBox;
    /**
     * Action ids for performAction; only SHOW_MESSAGE is handled there.
     */
    public static final int SHOW_TOAST = 1;
    public static final int SHOW_MESSAGE = 2;

    /**
     * Stops duplicate registration requests: it is set after a request is sent and cleared by
     * enableClicking once a result arrives.
     */
    private boolean clickedOnButton;

    private Resources resources;
    /**
     * The first entry fills the dialing-code field before any country selection has set it.
     */
    private String[] dialingCodes;

    /**
     * Set by an editor action on the phone field.
     */
    private boolean isUserEditedNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        resources = getResources();
        // Sent with every registration request.
        siteId = resources.getString(R.string.site_id);

        final SnackBar snackBarFragment = (SnackBar) findViewById(R.id.main_sn);

        // The logo is hidden in landscape at creation; later rotations handled in place go through
        // onConfigurationChanged.
        int orientation = getResources().getConfiguration().orientation;
        View logoLayout = findViewById(R.id.logo_layout);

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            logoLayout.setVisibility(View.GONE);
        }

        // Must be loaded before initView, which reads dialingCodes[0].
        dialingCodes = resources.getStringArray(R.array.dialing_codes);
        regExp = DataController.getInstance().getAppConfig().getMain().getRegistrationConfig().getPhoneNumberPattern();

        // initView has to run first because setListeners uses the views it looks up.
        initView();
        setListeners();

        // Lets network results reach this activity; onResume repeats the call.
        ViewController.getViewController().setRegistrationActivity(this);
        // Paired animations: the first page leaves left and returns from the left, while the
        // second page enters and leaves on the right.
        firstViewStartAnimation = AnimationUtils.loadAnimation(this, R.anim.start_from_left);
        firstViewEndAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_left_dialog);
        secondViewStartAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_dialog);
        secondViewEndAnimation = AnimationUtils.loadAnimation(this, R.anim.end_to_right);

        TextView backView = (TextView) findViewById(R.id.back);
        backView.setBackgroundResource(R.drawable.ic_arrow_back);

        // The arrow routes through onBackPressed, so it also steps back from the second page
        // instead of closing the screen.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int orientation = getResources().getConfiguration().orientation;
        View logoLayout = findViewById(R.id.logo_layout);

        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            logoLayout.setVisibility(View.GONE);
        } else {
            logoLayout.setVisibility(View.VISIBLE);

        }
    }

    private void initView() {

        firstPageLayout = findViewById(R.id.register_first_page);
        firstNameEditText = (EditText) findViewById(R.id.reg_edit_first_name);
        lastNameEditText = (EditText) findViewById(R.id.reg_edit_last_name);
        birthDateEditText = (EditText) findViewById(R.id.reg_edit_birth_date);
        TextView birthDateTextView = (TextView) findViewById(R.id.reg_birth_date);
        userNameEditText = (EditText) findViewById(R.id.reg_edit_user_name);
        emailEditText = (EditText) findViewById(R.id.reg_edit_email);

        passwordEditText = (EditText) findViewById(R.id.reg_edit_password);
        passwordConfEditText = (EditText) findViewById(R.id.reg_edit_conf_password);

        passwordEditText.setSingleLine();
        passwordEditText.setTransformationMethod(new PasswordTransformationMethod());

        passwordConfEditText.setSingleLine();
        passwordConfEditText.setTransformationMethod(new PasswordTransformationMethod());

        genderSpinner = (Spinner) findViewById(R.id.reg_edit_gender);
        nextButton = (Button) findViewById(R.id.reg_btn_next);
        secondPageLayout = findViewById(R.id.register_second_page);
        countrySpinner = (Spinner) findViewById(R.id.reg_edit_country);
        cityEditText = (EditText) findViewById(R.id.reg_edit_city);
        addressEditText = (EditText) findViewById(R.id.reg_edit_address);
        contactNumberEditText = (EditText) findViewById(R.id.reg_edit_contact_number);

        countryDialingCodeEditText = (EditText) findViewById(R.id.reg_edit_country_code);
        // Read-only; it shows "+" plus the first dialing code until a country selection overwrites
        // it.
        countryDialingCodeEditText.setText("+" + dialingCodes[0]);
        countryDialingCodeEditText.setEnabled(false);

        currencySpinner = (Spinner) findViewById(R.id.reg_edit_currency);
        promoCodeEditText = (EditText) findViewById(R.id.reg_edit_promo_code);
        infoSubcribeCheckBox = (CheckBox) findViewById(R.id.reg_edit_info_subscribe);
        termsCheckBox = (CheckBox) findViewById(R.id.reg_edit_check_terms);
        registerButton = (Button) findViewById(R.id.reg_btn_register);

        // Next maps position 0 of this list to "Male" and any other position to "Female".
        genderSpinnerAdapter = new ArrayAdapter<>(this, R.layout.row_spn, resources.getStringArray(R.array.gender));
        genderSpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        genderSpinner.setAdapter(genderSpinnerAdapter);


        // Spinner positions must match the country manager's positions, since the selection
        // listener and Register both look countries up by index.
        countrySpinnerAdapter = new ArrayAdapter<>(this, R.layout.row_spn, DataController.getInstance().getCountryManager().getCountyNameList());
        countrySpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        countrySpinner.setAdapter(countrySpinnerAdapter);

        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A country whose calling code is 44 sets the field to "+44".
                String callingCode = "+" + DataController.getInstance().getCountryManager().returnCountryItemByPosition(position).getCallingCode();
               countryDialingCodeEditText.setText(callingCode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        currencySpinnerAdapter = new ArrayAdapter<>(this, R.layout.row_spn, DataController.getInstance().getAppConfig().getMain().getAvailableCurrencies());
        currencySpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        currencySpinner.setAdapter(currencySpinnerAdapter);


        // Calendar icon drawn at the right end of the birth date field.
        Drawable dr = resources.getDrawable(R.drawable.calendar_icon);

        birthDateEditText.setCompoundDrawablesWithIntrinsicBounds(null, null,dr , null);

        // With no focus and no input type there is no keyboard, so the date can only come from the
        // picker.
        birthDateEditText.setFocusableInTouchMode(false);
        birthDateEditText.setFocusable(false);
        birthDateEditText.setInputType(InputType.TYPE_NULL);

        birthDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseBirthDate();
            }
        });

        // Also opens the picker if the field gains focus another way.
        birthDateEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    chooseBirthDate();
                }
            }
        });

        // Tapping the label opens the picker too.
        birthDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseBirthDate();
            }
        });
    }

    //check for email validation
    private static boolean isValidEmail(CharSequence target) {
        // Null fails; otherwise the whole string must match Android's EMAIL_ADDRESS pattern, not
        // just a part of it.
        if (target == null) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void setListeners() {

        // Returning false leaves the editor action to the default handling after recording that
        // the number was edited.
        contactNumberEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                isUserEditedNumber = true;
                return false;
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                firstName = firstNameEditText.getText().toString();
                lastName = lastNameEditText.getText().toString();
                birthDate = birthDateEditText.getText().toString();

                int genderPosition = genderSpinner.getSelectedItemPosition();

                gender = genderPosition == 0 ? "Male" : "Female";

                userName = userNameEditText.getText().toString();
                email = emailEditText.getText().toString();
                password = passwordEditText.getText().toString();

                confPassword = passwordConfEditText.getText().toString();

                // Names and username are trimmed before the empty check, but email and passwords
                // are not, so a password made only of spaces passes this step.
                if (birthDate.isEmpty() || firstName.trim().isEmpty() || lastName.trim().isEmpty()
                        || userName.trim().isEmpty() || email.isEmpty() || password.isEmpty() || confPassword.isEmpty() ||
                        gender.isEmpty()) {
                    // Checks run in order and only the first failure is shown; only the password
                    // mismatch dialog passes true as the final flag.
                    DialogUtils.showWarningDialog(getSupportFragmentManager(), resources.getString(R.string.reg_msg_check_all_fields), false);
                } else if (!isValidEmail(email)) {
                    DialogUtils.showWarningDialog(getSupportFragmentManager(), resources.getString(R.string.invalid_email_address), false);
                } else if (!DataController.getInstance().isValidPassword(password)) {
                    DialogUtils.showWarningDialog(getSupportFragmentManager(), resources.getString(R.string.invalid_reg_password), false);
                } else if (!password.equals(confPassword)) {
                    DialogUtils.showWarningDialog(getSupportFragmentManager(), resources.getString(R.string.change_passwd_msg_not_match), true);
                } else {

                    // On success the first page is hidden and the second page slides in; Back
                    // reverses this using isFirstPage.
                    isFirstPage = false;
                    firstPageLayout.setVisibility(android.view.View.GONE);

                    firstPageLayout.startAnimation(firstViewEndAnimation);
                    secondPageLayout.setVisibility(View.VISIBLE);
                    secondPageLayout.startAnimation(secondViewStartAnimation);
                }
            }
        });


        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens in this handler when isConnected returns false.
                if(NetworkController.isConnected(true, getContext())) {
                    int countrySpinnerPosition = countrySpinner.getSelectedItemPosition();
                    country = countrySpinnerAdapter.getItem(countrySpinnerPosition);

                    city = cityEditText.getText().toString();
                    address = addressEditText.getText().toString();
                    contactNumber = contactNumberEditText.getText().toString();
                    countryDialingCode = countryDialingCodeEditText.getText().toString();

                    int currencySpinnerPosition = currencySpinner.getSelectedItemPosition();
                    currency = currencySpinnerAdapter.getItem(currencySpinnerPosition);

                    promoCode = promoCodeEditText.getText().toString();


                    // city is compared with "" while the others use isEmpty; both reject only a
                    // zero-length string.
                    if (country.isEmpty() || city.equals("") || address.isEmpty()
                            || isEmptyPhoneNumber(contactNumber) || currency.isEmpty() || countryDialingCode.isEmpty()) {
                        DialogUtils.showWarningDialog(getSupportFragmentManager(), resources.getString(R.string.reg_msg_check_all_fields), false);
                    } else {
                        // String.matches needs the whole number to fit regExp, and the test runs
                        // on the number without the dialing code.
                        if (contactNumber.matches(regExp)) {
                            // The warning shown when the box is unchecked is the age message.
                            if (termsCheckBox.isChecked()) {

                                RegistrationUserProfile regUser = new RegistrationUserProfile();

                                regUser.setUserName(userName.trim());
                                regUser.setAddress(address);
                                regUser.setBirthDate(birthDate);
                                regUser.setLastName(lastName.trim());
                                regUser.setEmail(email);
                                // Sends only the first letter, "M" or "F".
                                regUser.setGender(gender.substring(0, 1));
                                regUser.setPassword(password);
                                // The country code comes from the country manager at the same
                                // spinner position used for the country name.
                                regUser.setCountryCode(DataController.getInstance().getCountryManager().returnCountryItemByPosition(countrySpinner.getSelectedItemPosition()).getCountyCode());
                                regUser.setCountry(country);
                                regUser.setCity(city);
                                // Dialing code and number are joined with nothing between them, so
                                // "+44" and "7700" become "+447700".
                                regUser.setContactNumber(countryDialingCode + contactNumber);
                                regUser.setFirstName(firstName.trim());
                                regUser.setPromoCode(promoCode);
                                regUser.setCurrencyName(currency);
                                // Sends only when no request is pending; the flag stays set until
                                // performAction calls enableClicking.
                                if(!clickedOnButton) {
                                    NetworkController.getNetworkController().registration(regUser, siteId, DataController.getInstance().getSelectedLanguage(), infoSubcribeCheckBox.isChecked());
                                    clickedOnButton = true;
                                }

                            } else {
                                DialogUtils.showWarningDialog(getSupportFragmentManager(), resources.getString(R.string.reg_check_age_message), false);
                            }
                        } else {
                            DialogUtils.showWarningDialog(getSupportFragmentManager(), resources.getString(R.string.invalid_hone_number), false);

                        }
                    }
                }
            }

        });
    }

    /**
     * Reads the countryDialingCode field, which Register sets just before calling this. With code
     * "+44", "" and "+44" count as empty, while "+447" and "447" do not.
     */
    private boolean isEmptyPhoneNumber(String contactNumber) {
        String code = countryDialingCode;
        if(contactNumber.isEmpty()) {
            return true;
        }
        if(contactNumber.startsWith(code)) {
            return contactNumber.substring(code.length()).isEmpty();
        }
        return false;
    }


    /**
     * The picker starts at the last chosen date, or at today minus the configured minimum age;
     * with a minimum age of 18 it opens 18 years before the current day. The local year, month and
     * day shadow the fields of the same name.
     */
    private void chooseBirthDate() {
        Calendar calendar = Calendar.getInstance();
        int minimumAge = DataController.getInstance().getAppConfig().getMain().getRegistrationConfig().getMinimumAllowedAge();
        calendar.add(Calendar.YEAR, -minimumAge);
        int year  = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day =  calendar.get(Calendar.DAY_OF_MONTH);
        int pickerDay = this.day;
        int pickerMonth = this.month;
        int pickerYear = this.year;
        // Fall back to the latest allowed birth date when no date was stored
        if(pickerYear == 0) {
            pickerDay = day;
            pickerMonth = month;
            pickerYear = year;
        }
        new DatePickerDialog(RegistrationActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Month is shifted by one because DatePicker months are zero-based, and nothing is
                // zero-padded: month index 2 and day 5 give text ending in "-3-5".
                birthDateEditText.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                RegistrationActivity.this.day = dayOfMonth;
                RegistrationActivity.this.month = monthOfYear;
                RegistrationActivity.this.year = year;
            }
        }, pickerYear, pickerMonth, pickerDay).show();
    }


    @Override
    public void onBackPressed() {
        // From the first page the activity closes with a fade; from the second page it returns to
        // the first page instead of closing.
        if (isFirstPage) {
            super.onBackPressed();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            isFirstPage = true;
            firstPageLayout.setVisibility(android.view.View.VISIBLE);
            firstPageLayout.startAnimation(firstViewStartAnimation);
            secondPageLayout.setVisibility(View.GONE);
            secondPageLayout.startAnimation(secondViewEndAnimation);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }



    @Override
    public void showToast(String message) {

    }

    /**
     * Posted to the UI thread because the caller may run on another thread and dialogs must be
     * shown from the UI thread.
     */
    @Override
    public void showError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showErrorDialog(getSupportFragmentManager(), message, false);
            }
        });

    }

    @Override
    public void notifyViewUpdate(){}

    @Override
    public void performAction(final int actionId, final String message) {
        switch (actionId){
            case SHOW_MESSAGE:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(ViewController.getViewController().isRegistrationSuccess()) {
                            DialogUtils.showSuccessDialog(getSupportFragmentManager(), message,false, true);
                        } else {
                            DialogUtils.showErrorDialog(getSupportFragmentManager(), message,false);
                        }
                        // Runs after both success and error, so the user can press Register again.
                        enableClicking();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again on return, since another screen may have been registered in between.
        ViewController.getViewController().setRegistrationActivity(this);

    }

    @Override
    public Context getContext(){
        return this;
    }

    /**
     * Called after each reported result so the next Register click can send a new request.
     */
    public void enableClicking() {
        clickedOnButton = false;
    }
}

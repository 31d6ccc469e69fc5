/*
 * Builds one input row of a payment form from a PaymentField. Select fields get a spinner of the
 * field's option titles, country fields a spinner of the countries string array, and every other
 * type a single EditText. The chosen widget is tagged with the field key. The row keeps a validity
 * flag that is set to true for spinners; for an EditText with a regexp it is recomputed on each
 * text change. Optional bank details prefill matching text fields, and number, time and hidden
 * types change how the EditText takes or shows its value.
 */
package com.renbevia.fantasysports.utils.deposit;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.renbevia.fantasysports.R;
import com.renbevia.payment.entities.PaymentField;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DepositItemView extends LinearLayout {

    public static final String SELECT = "select";
    public static final String TEXT = "text";
    public static final String HIDDEN = "hidden";
    public static final String NUMBER = "number";
    public static final String COUNTRY = "country";
    private static final String TIME = "time";

    /**
     * Read through isFieldValid(). It starts false, so a row built by a constructor that skips
     * init reports invalid.
     */
    private boolean isFieldValid = false;

    private PaymentField depositItemType;
    private ClientBankInfo bankInfo;

    /**
     * These constructors take no PaymentField, so nothing is inflated, the stored field stays null
     * and isFieldValid() returns false.
     */
    public DepositItemView(Context context) {
        super(context);
    }

    public DepositItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DepositItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DepositItemView(Context context, PaymentField depositItemType) {
        super(context);
        init(depositItemType);
        this.depositItemType = depositItemType;
    }

    /**
     * bankInfo must be stored before init runs, because init reads it to prefill the bank name,
     * IBAN and SWIFT fields; assigning it afterwards would leave them empty.
     */
    public DepositItemView(Context context, PaymentField depositItemType, ClientBankInfo bankInfo) {
        super(context);
        this.bankInfo = bankInfo;
        init(depositItemType);
        this.depositItemType = depositItemType;
    }

    /**
     * The switch compares the type string with the constants, so any type not listed, including an
     * unknown one, falls to the EditText branch.
     */
    private void init(final PaymentField paymentField) {
        switch (paymentField.getType()) {
            case SELECT:
                inflate(getContext(), R.layout.payment_spinner, this);
                Spinner spinner = (Spinner) findViewById(R.id.payment_spinner);
                ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.row_spn, paymentField.getOptsTitles());
                adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
                spinner.setTag(paymentField.getKey());
                // Spinner rows are marked valid without checking which entry is selected.
                isFieldValid = true;
                spinner.setAdapter(adapter);
                break;
            case COUNTRY:
                inflate(getContext(), R.layout.payment_spinner, this);
                Spinner countrySpinner = (Spinner) findViewById(R.id.payment_spinner);
                String[] stringArray = getContext().getResources().getStringArray(R.array.countries);
                ArrayAdapter countryAdapter = new ArrayAdapter(getContext(), R.layout.row_spn, stringArray);
                countryAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
                countrySpinner.setTag(paymentField.getKey());
                isFieldValid = true;
                countrySpinner.setAdapter(countryAdapter);
                break;
            default:
                inflate(getContext(), R.layout.payment_edit_text, this);
                final EditText editText = (EditText) findViewById(R.id.editText);
                editText.setBackgroundColor(Color.TRANSPARENT);
                editText.setTag(paymentField.getKey());
                editText.setHint(paymentField.getTitle());
                if (bankInfo != null) {
                    // Prefill matches on the key, except IBAN, which also matches the title
                    // "IBAN:" in any letter case.
                    if (paymentField.getKey().equals("bank_name")) {
                        editText.setText(bankInfo.getBankName());
                    } else if (paymentField.getKey().equals("iban")
                            || paymentField.getTitle().equalsIgnoreCase("IBAN:")) {
                        editText.setText(bankInfo.getIBAN());
                    } else if (paymentField.getKey().equals("swift")) {
                        editText.setText(bankInfo.getSwiftCode());
                    }
                }
                editText.requestFocusFromTouch();
                if (paymentField.getType().equals(NUMBER)) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (paymentField.getType().equals(TIME)) {
                    // The clock is read once, when the row is built, so every click opens the
                    // picker at that time rather than the time of the click.
                    Calendar calendar = Calendar.getInstance();
                    final int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    final int minute = calendar.get(Calendar.MINUTE);
                    // With focus off, no keyboard opens and a tap reaches the click listener, so
                    // the time can only be entered through the picker.
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                    editText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(),
                                    new TimePickerDialog.OnTimeSetListener() {
                                        @Override
                                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                            // Hour and minute are joined without padding: 14:30
                                            // becomes "14:30", 9:05 becomes "9:5".
                                            editText.setText(selectedHour + ":" + selectedMinute);
                                        }
                                    }, hour, minute, true);
                            timePickerDialog.setTitle("");
                            timePickerDialog.show();
                        }
                    });
                } else {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    editText.setTag(paymentField.getKey());
                    // A hidden field carries the PaymentField's preset value; GONE hides it, but
                    // it keeps its tag and text and is still validated below.
                    if (paymentField.getType().equals(HIDDEN)) {
                        editText.setText(paymentField.getValue());
                        editText.setVisibility(GONE);
                    }
                }
                // Text set above came before the watcher below, so it is checked once after the
                // watcher is added.
                if (TextUtils.isEmpty(paymentField.getRegexp())) {
                    isFieldValid = true;
                } else {
                    editText.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            Log.d("paternAndValidation", s.toString() + " " + paymentField.getRegexp());
                            // Recomputed after every edit, so the flag always reflects the latest
                            // text.
                            isFieldValid = isStringValid(s.toString(), paymentField.getRegexp());
                        }
                    });
                    isFieldValid = isStringValid(editText.getText().toString(), paymentField.getRegexp());
                }
                break;
        }
    }

    public boolean isFieldValid() {
        return isFieldValid;
    }

    /**
     * matches() requires the whole string to fit: with the regexp [0-9]{4}, "1234" passes and
     * "12345" fails. The pattern is compiled on each call, and a malformed regexp throws
     * PatternSyntaxException.
     */
    protected boolean isStringValid(String stringForValidating, String regexp) {
        Pattern p = Pattern.compile(regexp);
        Matcher m = p.matcher(stringForValidating);
        return m.matches();
    }


    /**
     * The field this row was built from; null for rows made by the constructors that take no
     * PaymentField, unless set here.
     */
    public PaymentField getDepositItemType() {
        return depositItemType;
    }

    /**
     * Replaces only the stored field; the widget, its tag and its validation keep using the field
     * given at construction.
     */
    public void setDepositItemType(PaymentField depositItemType) {
        this.depositItemType = depositItemType;
    }
}

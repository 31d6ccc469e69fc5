/*
 * Builds the deposit screen from a payment gateway. It loads the available payment methods, draws
 * a selectable row and input fields for each, and sends the entered values for the chosen method.
 * When the gateway answers with a payment page, it prepares the launch and waits for the user to
 * confirm. The fragment passes itself as the IPaymentSystemHandler to every PaymentGateway it
 * creates, and its callbacks carry each step forward. drawPaymentMethods builds the rows and
 * buttons. drawPaymentMethodFields prepares the redirect Intent that the confirm button starts.
 * resultHandlerPayment and paymentError report outcomes and re-enable the deposit button.
 */
package com.renbevia.fantasysports.fragments.userFragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.DepositWithdrawActivityTabs;
import com.renbevia.fantasysports.activities.SendToPaymentPage;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.entities.NetworkConstants;
import com.renbevia.fantasysports.utils.LanguageTypes;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.payment.IPaymentSystemHandler;
import com.renbevia.payment.entities.ActionType;
import com.renbevia.payment.entities.DepositFields;
import com.renbevia.payment.entities.DepositPaymentFields;
import com.renbevia.payment.entities.PaymentField;
import com.renbevia.payment.entities.PaymentMethod;
import com.renbevia.payment.entities.PaymentType;
import com.renbevia.payment.utils.PaymentGateway;
import com.rey.material.widget.Button;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepositFragment extends Fragment implements IPaymentSystemHandler{

    private Context context;
    private LinearLayout fieldsContainer;
    /**
     * Static, so the last fetched list is shared by every instance of this fragment;
     * getPaymentMethodById searches it.
     */
    private static List<PaymentMethod> paymentList;
    private UserProfileGlobal userProfile;
    private LinearLayout depositItems;
    private LinearLayout fields;
    /**
     * The method whose row was last clicked; it is null until the first click and becomes the
     * "previous" method on the next one.
     */
    private PaymentMethod currentPaymentMethod;
    private static NetworkConstants constants;
    private LinearLayout paymentSubmitContainer;
    private Button depositButton;
    private Button discardButton;
    private Button confirmButton;
    private LayoutInflater inflater;
    /**
     * Set only by drawPaymentMethodFields on a successful answer and started by the confirm
     * button, so confirm must not be reachable before that callback.
     */
    private Intent intent;
    private LinearLayout depCont;
    private TextView mNoDataTxt;
    private ViewController viewController;
    /**
     * These three maps are keyed by payment system id and filled per row in drawPaymentMethods, so
     * setGreenChooserOnRadioButton can restyle a row from its id alone.
     */
    private Map<Integer, ImageView> greenIcons = new HashMap<>();
    private Map<Integer, ImageView> darkCovers = new HashMap<>();
    private Map<Integer, FrameLayout> pmNamesContainer = new HashMap<>();
    private Button infoButton;
    private TextView infoTextView;


    public static DepositFragment newInstance(){
        return  new DepositFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deposit, container, false);
        this.inflater = inflater;
        // initVar must run before depositCall, which reads constants and userProfile.
        initVar(view);
        depositCall();
        return view;
    }

    private void initVar(View view) {
        userProfile = DataController.getInstance().getPlayer();
        viewController = ViewController.getViewController();
        context = getActivity();
        depCont=(LinearLayout) view.findViewById(R.id.dep_cont);
        mNoDataTxt = view.findViewById(R.id.no_data_txt);
        // Static and rebuilt on each view creation, so it reflects the resources of the latest
        // instance.
        constants = new NetworkConstants(context.getResources());
        viewController.setDepositFragment(this);
    }

    /**
     * Asks the gateway for the list of deposit methods (GET_PAYMENT_LIST) for this site, user,
     * currency, country and language; the answer arrives through drawPaymentMethods.
     */
    private void depositCall() {
        // parseInt throws NumberFormatException if the site id or user unique id is not a plain
        // integer.
        int siteId = Integer.parseInt(constants.getSiteId());
        String currency = constants.getCurrency();
        String country = userProfile.getCountryCode();
        int userId = Integer.parseInt(userProfile.getUniqueId());
        String language = DataController.getInstance().getSelectedLanguage();
        // When no language has been selected, the site's default language string from resources is
        // used instead.
        language = language == null ? getResources().getString(R.string.site_language) : language;

        PaymentGateway paymentGateway = new PaymentGateway(DataController.getInstance().getAppConfig().getPayment().getPaymentSystemBaseUrl(),
                this, userId, siteId,currency,
                country, PaymentType.DEPOSIT.toString(), ActionType.GET_PAYMENT_LIST,
                LanguageTypes.getLanguageTypeByLocale(language).toString().toLowerCase(), getContext(), false, DataController.getInstance().getAppConfig().getMain().getPartnerSharedKey());
        // Runs on the shared thread pool, so this request can proceed in parallel with other
        // AsyncTasks rather than queueing behind them.
        paymentGateway.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void paymentFinish(String result) { }

    @Override
    public void resultHandlerPayment(String status) {

        int index = status.indexOf("status=");
        if (index == -1) return;

        // Checked in the order ok, cancelled, fail, and the first match wins. Success needs the
        // value after "status=" to be ok; the others may stand anywhere in the remainder.
        if(status.startsWith("status=ok", index)){
            final String finalInfo = getString(R.string.transaction_success);
            // Each outcome posts its dialog and the button re-enable as a Runnable, so they run
            // after this callback returns, on the queue of the thread that created the Handler.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ViewController.getViewController().paymentSuccessDialog(finalInfo);
                    depositButtonEnable(true);
                }
            });

        }else if(status.substring(index).contains("cancelled")){
            final String finalInfo = getString(R.string.transaction_cancel);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ViewController.getViewController().paymentErrorDialog(finalInfo);
                    depositButtonEnable(true);
                }
            });

        }else if(status.substring(index).contains("fail")){
            final String finalInfo = getString(R.string.transaction_failed);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ViewController.getViewController().paymentErrorDialog(finalInfo);
                    depositButtonEnable(true);
                }
            });
        }
    }

    /**
     * depositButton is assigned only in drawPaymentMethods, so callers must run after that point;
     * paymentError checks for null.
     */
    private void depositButtonEnable(boolean state) {
        depositButton.setEnabled(state);
    }

    @Override
    public void drawPaymentMethods(List<PaymentMethod> list) {
        // Called before the empty-list check so even an empty answer reaches the activity's
        // disableLoaded call.
        viewController.getDepositWithdrawActivityTabs().disableLoaded(true);
        paymentList = list;
        if(list.size()==0) {
            mNoDataTxt.setVisibility(View.VISIBLE);
            return;
        }
        mNoDataTxt.setVisibility(View.GONE);
        // A detached fragment has no Activity to inflate with, so nothing is drawn.
        if (getActivity() == null) return;

        final LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The submit container holds three buttons. Deposit sends the fields; discard and confirm
        // replace it once a payment page is ready.
        paymentSubmitContainer = (LinearLayout) inflater.inflate(R.layout.payment_submit_button, null);
        depositButton = paymentSubmitContainer.findViewById(R.id.payment_submit_button);
        discardButton = paymentSubmitContainer.findViewById(R.id.payment_discard_button);
        confirmButton = paymentSubmitContainer.findViewById(R.id.payment_confirm_button);

        LinearLayout v = (LinearLayout) inflater.inflate(R.layout.payment_header_view,
                null, false);

        fieldsContainer = v.findViewById(R.id.fields_container);
        infoButton = v.findViewById(R.id.payment_info_button);
        infoTextView = v.findViewById(R.id.info_text);
        fields = fieldsContainer.findViewById(R.id.fields);
        TextView headerHelperTxt = v.findViewById(R.id.listview_header_text);
        headerHelperTxt.setText(getActivity().getString(R.string.payment_amount));
        depositItems = v.findViewById(R.id.payments_methods_items);

        // Toggles the method's info text; the button itself is shown only for methods that have
        // info text.
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(infoTextView.getVisibility() ==View.VISIBLE)
                    infoTextView.setVisibility(View.GONE);
                else
                    infoTextView.setVisibility(View.VISIBLE);
            }
        });

        if(paymentList != null && paymentList.size() > 0) {
            depositItems.removeAllViewsInLayout();

            for (int i = 0; i < paymentList.size(); i++) {
                RelativeLayout item = (RelativeLayout) inflater.inflate(
                        R.layout.payment_item_view, null);
                final RadioButton paymentMethodItem = (RadioButton) item.findViewById(R.id.payment_item_radio);
                LinearLayout itemContainer = item.findViewById(R.id.item_cont);
                ImageView green = item.findViewById(R.id.payment_methode_chooser);
                ImageView paymentLogo =  item.findViewById(R.id.payment_icon);
                if(paymentList.get(i).getPaymentSystemIconUrl()!= null) {
                    Picasso.with(getActivity())
                            .load(paymentList.get(i).getPaymentSystemIconUrl())
                            .into(paymentLogo);
                }
                // A duplicate payment system id overwrites the earlier row's views, leaving only
                // the last such row restylable.
                greenIcons.put(paymentList.get(i).getPaymentSystem_id(),green);
                ImageView cover = item.findViewById(R.id.payment_dark_cover);
                darkCovers.put(paymentList.get(i).getPaymentSystem_id(),cover);
                FrameLayout p = item.findViewById(R.id.pm_name_container);
                pmNamesContainer.put(paymentList.get(i).getPaymentSystem_id(),p);
                TextView name = ((TextView) item.findViewById(R.id.item_name));
                name.setText(paymentList.get(i).getName());
                // The radio's view id is the payment system id, which is how the click handler
                // below finds the method through v.getId().
                paymentMethodItem.setId(paymentList.get(i).getPaymentSystem_id());

                itemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping anywhere on the row acts as a tap on its radio button.
                        paymentMethodItem.performClick();
                    }
                });

                paymentMethodItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs before currentPaymentMethod is reassigned, so the old method is
                        // still passed and its row can be reset.
                        setGreenChooserOnRadioButton(currentPaymentMethod,v.getId());
                        // Returns null if no method in paymentList has this id.
                        currentPaymentMethod = getPaymentMethodById(v.getId());
                        depositButton.setVisibility(View.VISIBLE);
                        discardButton.setVisibility(View.GONE);
                        confirmButton.setVisibility(View.GONE);
                        // Clears the previous method's inputs before drawing the new ones; the
                        // deposit click reads every child of this container.
                        fields.removeAllViews();

                        // A copy, so appending the amount field below leaves the method's own
                        // field list untouched across repeated clicks.
                        List<PaymentField> fieldsList = new ArrayList<>(currentPaymentMethod.getFields());

                        if(currentPaymentMethod.isHasAmount()) {
                            paymentSubmitContainer.setVisibility(View.VISIBLE);

                            // Methods that take an amount get a synthetic numeric field keyed
                            // "amount", added last; it is sent with the other fields under that
                            // key.
                            PaymentField amountField = new PaymentField();
                            amountField.setTitle(currentPaymentMethod.getAmountFieldTitle());
                            amountField.setKey("amount");
                            amountField.setType("number");

                            fieldsList.add(amountField);
                        }
                        else
                            paymentSubmitContainer.setVisibility(View.GONE);

                        if(currentPaymentMethod.getInfoText() != null && !currentPaymentMethod.getInfoText().isEmpty()) {
                            infoButton.setVisibility(View.VISIBLE);

                            try {
                                // The info text is rendered as HTML; on an encoding error the
                                // previous text stays in the view.
                                infoTextView.setText(Html.fromHtml(new String(currentPaymentMethod.getInfoText().getBytes(),"UTF-8")));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            infoTextView.setVisibility(View.GONE);
                            infoButton.setVisibility(View.GONE);
                        }

                        if(fieldsList.size() > 0) {
                            fieldsContainer.setVisibility(View.VISIBLE);
                            for (int i = 0; i < fieldsList.size(); i++) {
                                View item = DepositFragment.this.inflater.inflate(R.layout.payment_edit_text, null);
                                EditText field = item.findViewById(R.id.editText);
                                field.setBackgroundColor(0);
                                // The field's key is stored as the view tag; the deposit click
                                // uses it as the map key for the typed value.
                                field.setTag(fieldsList.get(i).getKey());
                                field.setHint(fieldsList.get(i).getTitle());
                                field.requestFocusFromTouch();

                                // "number" fields accept decimal digits; any other type gets plain
                                // text input.
                                if (fieldsList.get(i).getType().equals("number")) {
                                    field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                } else {
                                    field.setInputType(InputType.TYPE_CLASS_TEXT);
                                }

                                // Only the last field gets the Done action, which closes the
                                // keyboard instead of moving to the next field.
                                if (i == fieldsList.size() - 1)
                                    field.setImeOptions(EditorInfo.IME_ACTION_DONE);

                                field.setTag(fieldsList.get(i).getKey());
                                fields.addView(item);
                            }
                        }
                        else
                            fieldsContainer.setVisibility(View.GONE);
                    }
                });

                depositItems.addView(item);
            }
            depCont.addView(v);
            depCont.addView(paymentSubmitContainer);

            // Sends the current inputs for the selected method with SEND_PAYMENT_FIELDS; the reply
            // comes back through drawPaymentMethodFields, or through paymentError.
            depositButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Paired with disableLoaded(true) in drawPaymentMethodFields (every outcome)
                    // and in paymentError.
                    viewController.getDepositWithdrawActivityTabs().disableLoaded(false);
                    // Disabled to block repeat submits while the request runs;
                    // drawPaymentMethodFields, paymentError and resultHandlerPayment re-enable it.
                    depositButtonEnable(false);
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);

                    Map<String, String> fields = new HashMap<>();
                    for (int i = 0; i < DepositFragment.this.fields.getChildCount(); i++) {
                        View child = DepositFragment.this.fields.getChildAt(i);
                        EditText currentField = child.findViewById(R.id.editText);
                        // Spaces are stripped from each value, so "1 000" is sent as "1000"; a
                        // repeated tag keeps the later field's value.
                        fields.put(currentField.getTag().toString(), currentField.getText().toString().replace(" ", ""));
                    }

                    int siteId = Integer.parseInt(constants.getSiteId());
                    int userId = Integer.parseInt(userProfile.getUniqueId());
                    String paymentSystemBaseUrl = DataController.getInstance().getAppConfig().getPayment().getPaymentSystemBaseUrl();

                    PaymentGateway paymentGateway = new PaymentGateway(paymentSystemBaseUrl, DepositFragment.this,
                            userId, siteId, userProfile.getCurrencyName(), fields,
                            constants.getLanguage(), currentPaymentMethod.getPaymentSystem_id(), constants.getReturnUrl(),
                            PaymentType.DEPOSIT.toString(), DataController.getInstance().getPasswordHash(),
                            DepositFragment.this.userProfile.getUserId(), getContext(), false, DataController.getInstance().getAppConfig().getMain().getPartnerSharedKey());
                    // execute() uses AsyncTask's serial executor, unlike the list request, which
                    // used the thread pool.
                    paymentGateway.execute(ActionType.SEND_PAYMENT_FIELDS);

                }
            });

            discardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Discarding only restores the deposit button; the prepared intent stays until
                    // the next successful answer replaces it.
                    depositButton.setVisibility(View.VISIBLE);
                    discardButton.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.GONE);
                }
            });

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    depositButton.setVisibility(View.VISIBLE);
                    discardButton.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.GONE);
                    // Opens the payment page with request code 1, so the Activity's result
                    // handling for that code sees the outcome.
                    getActivity().startActivityForResult(intent, 1);
                }
            });

            // Simulates a click on the first child of the first row, to preselect the first method
            // when the screen opens.
            if (depositItems.getChildCount() > 0) {
                ((RelativeLayout) depositItems.getChildAt(0)).getChildAt(0).performClick();
            }
        }
    }

    @Override
    public void drawPaymentMethodFields(Object obj) {
        if (getActivity() == null) return;
        DepositPaymentFields fieldList = (DepositPaymentFields) obj;
        if (fieldList.getStatus() == null && fieldList.getFields() != null) {
            intent = new Intent(getActivity(), SendToPaymentPage.class);
            intent.putExtra("method", fieldList.getMethod());
            // For "post", the fields are encoded by PaymentGateway into form data sent along with
            // the action. For any other method, each field is appended to the action as a query
            // parameter, for example key=value.
            if (fieldList.getMethod().equals("post")) {
                String formData = PaymentGateway.getPaymentPageData(fieldList.getFields(),
                        fieldList.getMethod());
                intent.putExtra("data", formData);
                intent.putExtra("action", fieldList.getAction());
            } else {
                Uri.Builder builder = Uri.parse(fieldList.getAction()).buildUpon();
                for (DepositFields field : fieldList.getFields()) {
                    builder.appendQueryParameter(field.getKey(), field.getValue());
                }
                builder.build().toString();
                intent.putExtra("action", builder.build().toString());
            }
            // The tab ordinal lets the payment page know which tab started it.
            intent.putExtra("fragment", DepositWithdrawActivityTabs.Tab.DEPOSIT.ordinal());

            // Swaps deposit for discard and confirm, so the user must confirm before leaving for
            // the payment page.
            depositButton.setVisibility(View.GONE);
            discardButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            viewController.getDepositWithdrawActivityTabs().disableLoaded(true);
        }
        else if(fieldList.getStatus() != null){
            ViewController.getViewController().paymentErrorDialog(fieldList.getMessage());
        }
        else
            ViewController.getViewController().paymentErrorDialog("");

        // Runs on every path, so the deposit button comes back after any answer.
        viewController.getDepositWithdrawActivityTabs().disableLoaded(true);
        depositButtonEnable(true);
    }

    @Override
    public void paymentError(String error) {
        viewController.getDepositWithdrawActivityTabs().disableLoaded(true);
        ViewController.getViewController().paymentErrorDialog(error);
        // Guarded because this may be called before drawPaymentMethods created the button, for
        // example when the method list request itself fails.
        if (depositButton != null) depositButtonEnable(true);
    }

    /**
     * Hides the green mark and shows the dark cover on the previous row, then does the reverse on
     * the new row; both rows' name backgrounds are set to view_background.
     */
    private void setGreenChooserOnRadioButton(PaymentMethod previousMethod, int currentMethodId){
        if(previousMethod != null) {
            greenIcons.get(previousMethod.getPaymentSystem_id()).setVisibility(View.GONE);
            darkCovers.get(previousMethod.getPaymentSystem_id()).setVisibility(View.VISIBLE);
            pmNamesContainer.get(previousMethod.getPaymentSystem_id()).setBackgroundColor(ContextCompat.getColor(context, R.color.view_background));
        }
        greenIcons.get(currentMethodId).setVisibility(View.VISIBLE);
        darkCovers.get(currentMethodId).setVisibility(View.GONE);
        pmNamesContainer.get(currentMethodId).setBackgroundColor(ContextCompat.getColor(context, R.color.view_background));
    }

    /**
     * A linear search over the static list that returns the first method with a matching id.
     */
    private PaymentMethod getPaymentMethodById(int id){
        for (int i = 0; i < paymentList.size() ; i++) {
            if (paymentList.get(i).getPaymentSystem_id() == id)
                return paymentList.get(i);
        }
        return null;
    }
}

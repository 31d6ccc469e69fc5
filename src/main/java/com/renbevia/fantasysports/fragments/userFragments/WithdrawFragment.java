/*
 * Fragment that builds and drives the withdrawal screen. On view creation it requests client bank
 * info and, when the device is online, starts a PaymentGateway task for the withdraw payment list.
 * The interface callbacks drawPaymentMethods, drawPaymentMethodFields, paymentError and
 * paymentFinish receive the results. drawPaymentMethods lays out one selectable row per method and
 * a submit container; choosing a row rebuilds the input rows, and the withdraw button collects
 * their values into a key/value map. That map goes to a new PaymentGateway, or to a
 * NetworkController transfer for the buddy-to-buddy id. A second-step form, if one comes back, is
 * drawn into the same rows and sent again through confirm().
 */
package com.renbevia.fantasysports.fragments.userFragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.DepositWithdrawActivityTabs;
import com.renbevia.fantasysports.activities.SendToPaymentPage;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.NetworkController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.entities.NetworkConstants;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.renbevia.fantasysports.utils.LanguageTypes;
import com.renbevia.fantasysports.utils.UtilsDevice;
import com.renbevia.fantasysports.utils.deposit.ClientBankInfo;
import com.renbevia.fantasysports.utils.deposit.DepositItemView;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.payment.IPaymentSystemHandler;
import com.renbevia.payment.entities.ActionType;
import com.renbevia.payment.entities.DepositFields;
import com.renbevia.payment.entities.DepositPaymentFields;
import com.renbevia.payment.entities.Opts;
import com.renbevia.payment.entities.PaymentField;
import com.renbevia.payment.entities.PaymentMethod;
import com.renbevia.payment.entities.PaymentType;
import com.renbevia.payment.entities.WithdrawFields;
import com.renbevia.payment.entities.WithdrawSecondStepFields;
import com.renbevia.payment.utils.PaymentGateway;
import com.neovisionaries.i18n.CountryCode;
import com.rey.material.widget.Button;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawFragment extends Fragment implements IPaymentSystemHandler {

    /**
     * Parent layout that drawPaymentMethods appends the header view and the submit container to.
     */
    private LinearLayout widCont;
    private IPaymentSystemHandler withdrawFragment;
    /**
     * Tag id under which an amount or text EditText may carry a pattern. When the tag is set, the
     * typed text must match it before its value is put into the withdraw request.
     */
    private static final int REGEXP_KEY = -897;
    /**
     * Payment-system id that switches to the transfer path: a bundled icon, the transfer button
     * label, and a NetworkController transfer instead of a PaymentGateway send.
     */
    private static final int BUDDY_TO_BUDDY_ID = 9999;
    private UserProfileGlobal userProfile;
    private LayoutInflater layoutInflater;
    /**
     * Static, so it is shared by every instance of this fragment. It is replaced on each
     * drawPaymentMethods call and searched by getPaymentMethodById.
     */
    private static List<PaymentMethod> paymentList;
    private NetworkConstants constants;
    private ViewController viewController;
    private LinearLayout fieldsContainer;
    private LinearLayout fields;
    private ScrollView scrollView;
    private DepositItemView withdrawSubmitContainer;
    private Button confirmButton;
    private Button withdrawButton;
    private Context context;
    private TextView emptyMethods;
    /**
     * These three maps are keyed by payment-system id and filled while the rows are drawn. If two
     * methods share an id, the later row's views replace the earlier ones.
     */
    private Map<Integer, ImageView> greenIcons = new HashMap<>();
    private Map<Integer, ImageView> darkCovers = new HashMap<>();
    private Map<Integer, FrameLayout> pmNamesContainer = new HashMap<>();
    /**
     * Null until the first row is selected. setGreenChooserOnRadioButton reads it as the previous
     * selection before it is reassigned.
     */
    private PaymentMethod currentPaymentMethod;
    /**
     * The radio button clicked last. The amount text watcher clicks it again to reset the form to
     * its first step.
     */
    private View currentPaymentView;
    private LinearLayout withdrawItems;
    private RelativeLayout minMaxLayout;
    private TextView minMaxAmount;
    private TextView infoTextView;
    private Button infoButton;
    /**
     * Stays false when the app config is null at initVar time, and is passed to every
     * PaymentGateway send.
     */
    private boolean isOpIntegration;
    private String passwordHash;
    private View shadowView;
    /**
     * Null until withdrawClientBankInfoSuccess runs. Rows built earlier keep whatever reference
     * they were given.
     */
    private ClientBankInfo bankInfo;

    /**
     * Set by withdrawCall and set again by both confirm methods before they send.
     */
    private String paymentUrl;
    /**
     * Tag ids used on second-step spinners: key holds the field key, and value holds the Opts
     * array when the field has options.
     */
    int key = R.id.key_withdraw;
    int value = R.id.value_withdraw;

    /**
     * Holds only the rows built when a method is selected, and isFieldsValid checks only these.
     * Second-step rows drawn by drawPaymentMethodFields are not added.
     */
    private List<DepositItemView> currentPaymentFieldsItem = new ArrayList<>();

    public static WithdrawFragment newInstance() {
        WithdrawFragment fragment = new WithdrawFragment();
        return fragment;
    }

    /**
     * initVar must run before withdrawCall, because withdrawCall reads userProfile and constants,
     * which initVar sets.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdraw, container, false);
        initVar(view);
        // Bank info is requested once this fragment is registered, before the fields are built,
        // and arrives later through withdrawClientBankInfoSuccess. Fields built before then get a
        // null bankInfo.
        NetworkController.getNetworkController().getClientBankInfo();
        withdrawCall();

        return view;
    }

    /**
     * Binds views and pulls the profile, config flags and password hash from the DataController
     * singleton. It also registers this fragment with ViewController, which the bank-info request
     * in onCreateView depends on.
     */
    private void initVar(View view) {
        shadowView = view.findViewById(R.id.shadow);
        scrollView = view.findViewById(R.id.scroll_cont);
        emptyMethods = view.findViewById(R.id.empty_methods);
        viewController = ViewController.getViewController();
        userProfile = DataController.getInstance().getPlayer();
        constants = new NetworkConstants(getResources());
        context = getActivity();
        widCont = view.findViewById(R.id.wid_cont);
        // Handler passed to every PaymentGateway, so gateway callbacks reach this instance.
        withdrawFragment = WithdrawFragment.this;
        viewController.setWithdrawFragment(this);
        passwordHash = DataController.getInstance().getPasswordHash();
        if (DataController.getInstance().getAppConfig() != null) {
            isOpIntegration = DataController.getInstance().getAppConfig().getMain().isOperatorIntegrationEnabled();
        }
    }

    /**
     * Does nothing when there is no player profile. Site id and unique id go through
     * Integer.parseInt, so a non-numeric value throws NumberFormatException. The language is
     * mapped through LanguageTypes and lower-cased, and the currency falls back to "" when the
     * profile has none.
     */
    public void withdrawCall() {
        if (userProfile != null) {
            int siteId = Integer.parseInt(constants.getSiteId());
            int uniqueId = 0;
            String countryCode = userProfile.getCountryCode();
            String currency = "";
            if (userProfile.getCurrencyName() != null) {
                currency = userProfile.getCurrencyName();
            }
            uniqueId = Integer.parseInt(userProfile.getUniqueId());
            // Kept for the withdraw button's later sends; the list request below reads the same
            // config value directly.
            paymentUrl = DataController.getInstance().getAppConfig().getPayment().getPaymentSystemBaseUrl();
            String langu = DataController.getInstance().getSelectedLanguage();
            if (NetworkController.isConnected(true, getContext())) {
                // executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run alongside other
                // AsyncTasks instead of queueing on the default serial executor.
                new PaymentGateway(DataController.getInstance().getAppConfig().getPayment().getPaymentSystemBaseUrl(),
                        withdrawFragment, uniqueId, siteId, currency, countryCode,
                        PaymentType.WITHDRAW.toString(), ActionType.GET_PAYMENT_LIST, LanguageTypes.getLanguageTypeByLocale(langu).toString().toLowerCase(),
                        getContext(), false, DataController.getInstance().getAppConfig().getMain().getPartnerSharedKey()).
                        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ActionType[0]);
            } else {
                // Offline, no request is made and only the tabs activity's loaded state is
                // updated, the same call made when results arrive.
                ViewController.getViewController().getDepositWithdrawActivityTabs().disableLoaded(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only stores the reference. Rows are built with whatever value the field holds when a method
     * is selected.
     */
    public void withdrawClientBankInfoSuccess(ClientBankInfo bankInfo) {
        this.bankInfo = bankInfo;
    }

    /**
     * Returns at once if the fragment is no longer attached. Otherwise it builds the header and
     * submit views, fills one row per method, wires the selection and submit handlers, and
     * auto-selects the first row. When the list is null or empty, it shows the empty-methods label
     * and hides the scroll view.
     */
    @Override
    public void drawPaymentMethods(final List<PaymentMethod> methods) {
        if (getActivity() == null) return;
        System.out.println("drawPaymentMethods:  withdraw");
        viewController.getDepositWithdrawActivityTabs().disableLoaded(true);
        // The list returned by DataController, not the raw callback list, is what the rows and
        // every later getPaymentMethodById lookup use.
        paymentList = DataController.getInstance().addBuddyObjectToMethodList(methods);

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and added to widCont below. It holds both the withdraw and
        // confirm buttons, and the handlers keep only one of the two visible.
        withdrawSubmitContainer = (DepositItemView) layoutInflater.inflate(R.layout.payment_submit_button, null);
        withdrawButton = withdrawSubmitContainer.findViewById(R.id.payment_submit_button);
        confirmButton = withdrawSubmitContainer.findViewById(R.id.payment_confirm_button);
        withdrawButton.setText(getString(R.string.w_a_withdraw));

        final LinearLayout paymentHeaderView = (LinearLayout) layoutInflater.inflate(R.layout.payment_header_view, null, false);
        infoTextView = paymentHeaderView.findViewById(R.id.info_text);
        infoButton = paymentHeaderView.findViewById(R.id.payment_info_button);
        // Toggles the info text between VISIBLE and GONE. The selection handler decides whether
        // the button itself is shown.
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoTextView.getVisibility() == View.VISIBLE) {
                    infoTextView.setVisibility(View.GONE);
                } else {
                    infoTextView.setVisibility(View.VISIBLE);
                }
            }
        });
        minMaxAmount = paymentHeaderView.findViewById(R.id.min_max_value);
        minMaxLayout = paymentHeaderView.findViewById(R.id.min_max_layout);
        // Second-step submit: it re-enables the button, updates the tabs' loaded state, and sends
        // the drawn second-step values through confirm().
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                enableWithdrawButton(true);
                viewController.getDepositWithdrawActivityTabs().disableLoaded(false);
                confirm();
            }
        });

        TextView headerText = paymentHeaderView.findViewById(R.id.listview_header_text);
        headerText.setText(context.getString(R.string.payment_details));

        fieldsContainer = paymentHeaderView.findViewById(R.id.fields_container);
        fields = fieldsContainer.findViewById(R.id.fields);


        withdrawItems = paymentHeaderView.findViewById(R.id.payments_methods_items);

        if (paymentList != null && paymentList.size() > 0) {

            withdrawItems.removeAllViewsInLayout();

            for (int i = 0; i < paymentList.size(); i++) {
                // One inflated row per method. Each row's views are registered in the three maps
                // under that method's id.
                RelativeLayout item = (RelativeLayout) layoutInflater.inflate(R.layout.payment_item_view, null);

                final RadioButton paymentMethodItem = item.findViewById(R.id.payment_item_radio);
                LinearLayout itemContainer = item.findViewById(R.id.item_cont);

                ImageView greenImage = item.findViewById(R.id.payment_methode_chooser);
                greenIcons.put(paymentList.get(i).getPaymentSystem_id(), greenImage);

                ImageView paymentIcon = item.findViewById(R.id.payment_icon);
                // A non-empty icon URL is loaded with Picasso. Without one, only the
                // buddy-to-buddy id gets the bundled drawable, and other methods keep the layout's
                // default image.
                if (paymentList.get(i).getPaymentSystemIconUrl() != null && !paymentList.get(i).getPaymentSystemIconUrl().isEmpty()) {
                    Picasso.with(context).load(paymentList.get(i).getPaymentSystemIconUrl()).into(paymentIcon);
                } else {
                    if (paymentList.get(i).getPaymentSystem_id() == BUDDY_TO_BUDDY_ID) {
                        paymentIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.buddy_to_buddy_icon));
                    }
                }

                ImageView darkCover = item.findViewById(R.id.payment_dark_cover);
                darkCovers.put(paymentList.get(i).getPaymentSystem_id(), darkCover);

                FrameLayout pmNameContainer = item.findViewById(R.id.pm_name_container);
                pmNamesContainer.put(paymentList.get(i).getPaymentSystem_id(), pmNameContainer);

                TextView paymentTextView = item.findViewById(R.id.item_name);
                paymentTextView.setText(paymentList.get(i).getName());

                // The radio button's view id becomes the payment-system id, so the click handler
                // can find its method from v.getId(). With duplicate ids, the lookup returns the
                // first match in the list.
                paymentMethodItem.setId(paymentList.get(i).getPaymentSystem_id());
                // Each method flagged with an active request opens a verification-code dialog
                // while the list is drawn, so several flagged methods open several dialogs.
                if (paymentList.get(i).isHasActiveRequest()) {
                    viewController.paymentShowCodeDialog(context.getString(R.string.verification_code_payment) + paymentList.get(i).getName(), paymentList.get(i).getVerifyRequestUrl(), "" + paymentList.get(i).getActiveRequestMethod());
                }

                // Clicks anywhere on the row are forwarded to its radio button, so both paths run
                // the same selection handler.
                itemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        paymentMethodItem.performClick();
                    }
                });

                // Resets the form to its first step: it shows the withdraw button, hides confirm,
                // moves the highlight and rebuilds the input rows for the chosen method.
                paymentMethodItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPaymentView = v;
                        enableWithdrawButton(true);
                        withdrawButton.setVisibility(View.VISIBLE);
                        confirmButton.setVisibility(View.GONE);

                        // Must run before currentPaymentMethod is reassigned, because it reads the
                        // old value to clear the previous row's highlight.
                        setGreenChooserOnRadioButton(currentPaymentMethod, v.getId());
                        currentPaymentMethod = getPaymentMethodById(v.getId());
                        fields.removeAllViews();
                        currentPaymentFieldsItem.clear();
                        // A copy, so appending the synthetic amount field below does not change
                        // the method's own field list.
                        List<PaymentField> fieldList = new ArrayList<>(currentPaymentMethod.getFields());
                        // The appended field uses key "amount", which the withdraw handler reads
                        // for the min/max check. When the method has no amount, the whole submit
                        // container is hidden, so no submit button is shown.
                        if (currentPaymentMethod.isHasAmount()) {
                            withdrawSubmitContainer.setVisibility(View.VISIBLE);
                            PaymentField tempItem = new PaymentField();
                            tempItem.setTitle(currentPaymentMethod.getAmountFieldTitle());
                            tempItem.setKey("amount");
                            tempItem.setType("number");
                            fieldList.add(tempItem);
                        } else
                            withdrawSubmitContainer.setVisibility(View.GONE);
                        if (currentPaymentMethod.getPaymentSystemId() == BUDDY_TO_BUDDY_ID) {
                            withdrawButton.setText(getResources().getString(R.string.wallet_info_tab_transfer));
                        } else {
                            withdrawButton.setText(getResources().getString(R.string.w_a_withdraw));
                        }

                        if (currentPaymentMethod.getInfoText() != null && !currentPaymentMethod.getInfoText().isEmpty()) {
                            infoButton.setVisibility(View.VISIBLE);
                            infoTextView.setText(Html.fromHtml(currentPaymentMethod.getInfoText()));
                        } else {
                            infoTextView.setVisibility(View.GONE);
                            infoButton.setVisibility(View.GONE);
                        }
                        // Shown only when both limits are present, e.g. min "10" and max "500"
                        // with currency EUR give "10 - 500 EUR".
                        if (currentPaymentMethod.getMinAmount() != null && currentPaymentMethod.getMaxAmount() != null) {
                            minMaxLayout.setVisibility(View.VISIBLE);
                            String minMaxText = currentPaymentMethod.getMinAmount().concat(" - ").concat(currentPaymentMethod.getMaxAmount() + " ").concat(DataController.getInstance().getPlayer().getCurrencyName());
                            minMaxAmount.setText(minMaxText);
                        } else {
                            minMaxLayout.setVisibility(View.GONE);
                        }

                        if (fieldList.size() > 0) {
                            fieldsContainer.setVisibility(View.VISIBLE);
                            for (int i = 0; i < fieldList.size(); i++) {
                                // Each row is created with the current bankInfo, which may still
                                // be null if the bank-info reply has not arrived.
                                DepositItemView fieldItem = new DepositItemView(getContext(), fieldList.get(i), bankInfo);
                                fields.addView(fieldItem);
                                currentPaymentFieldsItem.add(fieldItem);
                            }
                        } else {
                            fieldsContainer.setVisibility(View.GONE);
                        }
                    }
                });
                withdrawItems.addView(item);
            }
            widCont.addView(paymentHeaderView);
            widCont.addView(withdrawSubmitContainer);
            // Validates the rows, then builds the request from every child of fields by row type.
            // It sends through PaymentGateway, or hands account and amount to NetworkController
            // for the buddy-to-buddy method.
            withdrawButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only the first-step rows in currentPaymentFieldsItem are checked here.
                    if (!isFieldsValid()) {
                        DialogUtils.showErrorDialog(getActivity().getSupportFragmentManager(), getString(R.string.invalid_field), false);
                        return;
                    }

                    Map<String, String> request = new HashMap<>();
                    boolean isBuddyToBuddy = false;
                    String accountField = null;
                    String amountField = null;
                    // For the buddy-to-buddy method, fields are read by position: row 0 is taken
                    // as the account and row 1 as the amount. isBuddyToBuddy turns true only once
                    // both are non-empty, and then the transfer request goes out instead of the
                    // send block below.
                    for (int i = 0; i < fields.getChildCount(); i++) {
                        EditText editText = fields.getChildAt(i).findViewById(R.id.editText);
                        DepositItemView item = (DepositItemView) fields.getChildAt(i);
                        // Only number and text rows hold an EditText; country and select rows are
                        // read from their spinners below.
                        if (item.getDepositItemType().getType().equals("number") || item.getDepositItemType().getType().equals("text")) {
                            if (currentPaymentMethod.getPaymentSystemId() == BUDDY_TO_BUDDY_ID) {
                                if (i == 0) {
                                    accountField = editText.getText().toString();
                                } else if (i == 1) {
                                    amountField = editText.getText().toString();
                                }
                                if (accountField != null && amountField != null && !accountField.isEmpty() && !amountField.isEmpty()) {
                                    isBuddyToBuddy = true;
                                }
                            }

                            // A pattern mismatch shows an error and leaves that key out of the
                            // request, and the loop moves on. Spaces are stripped from stored
                            // values, e.g. "1 000" becomes "1000".
                            if (editText.getTag(REGEXP_KEY) != null) {
                                if (editText.getText().toString().matches(editText.getTag(REGEXP_KEY).toString()))
                                    request.put(editText.getTag().toString(), editText.getText().toString().replace(" ", ""));
                                else
                                    ViewController.getViewController().showErrorMessage(getResources().getString(R.string.invalid_field));
                            } else
                                request.put(editText.getTag().toString(), editText.getText().toString().replace(" ", ""));

                            //Confirm when modify
                            editText.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    // Only the amount row reacts. While the confirm button is
                                    // visible, any edit clicks the selected method again, which
                                    // rebuilds the first-step form and brings back the withdraw
                                    // button, so the changed amount must be submitted again.
                                    if (editText.getTag().equals("amount")) {
                                        if (confirmButton.getVisibility() == View.VISIBLE) {
                                            currentPaymentView.performClick();
                                        }
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });


                        } else if (item.getDepositItemType().getType().equals("country")) {
                            // The spinner's tag is the PaymentField itself, and getOptsValue turns
                            // the selected title into the value that is sent.
                            Spinner field = fields.getChildAt(i).findViewById(R.id.payment_spinner);
                            PaymentField currentItem = (PaymentField) field.getTag();
                            request.put(currentItem.getKey(), currentItem.getOptsValue(field.getSelectedItem().toString()).replace(" ", ""));
                        } else if (item.getDepositItemType().getType().equals("select")) {
                            // A select row with no spinner or no selection contributes nothing to
                            // the request.
                            Spinner item2 = fields.getChildAt(i).findViewById(R.id.payment_spinner);
                            if (item2 != null && item2.getSelectedItem() != null) {
                                request.put(item2.getTag().toString(), item2.getSelectedItem().toString());
                            }
                        }

                    }
                    if (!isBuddyToBuddy) {
                        String min = currentPaymentMethod.getMinAmount();
                        String max = currentPaymentMethod.getMaxAmount();
                        int siteId = Integer.parseInt(constants.getSiteId());
                        int uniqueId = Integer.parseInt(userProfile.getUniqueId());
                        // Any field that collected an empty string blocks the send and shows the
                        // fill-empty-fields dialog instead.
                        if (!request.containsValue("")) {
                            // With both limits set, the amount is compared as floats. For min "10"
                            // and max "500", "5" shows the minimum message, "600" shows the
                            // maximum message, and "100" is sent. Without both limits it is sent
                            // unchecked.
                            if (min != null && max != null) {
                                float fMin = Float.valueOf(min);
                                float fMax = Float.valueOf(max);
                                float currentValue = Float.valueOf(request.get("amount"));
                                if (currentValue >= fMin && currentValue <= fMax) {
                                    // The button is disabled before the async send so it cannot be
                                    // resubmitted; the result callbacks re-enable it.
                                    enableWithdrawButton(false);
                                    new PaymentGateway(paymentUrl,
                                            withdrawFragment, uniqueId,
                                            siteId, userProfile.getCurrencyName(), request,
                                            constants.getLanguage(),
                                            currentPaymentMethod.getPaymentSystem_id(),
                                            constants.getReturnUrl(), PaymentType.WITHDRAW.toString(),
                                            passwordHash, userProfile.getId(),
                                            getContext(), isOpIntegration,
                                            DataController.getInstance().getAppConfig().getMain().getPartnerSharedKey()).execute(ActionType.SEND_PAYMENT_FIELDS_WITHDRAW);
                                } else if (currentValue < fMin) {
                                    ViewController.getViewController().showErrorMessage(DataController.
                                            getResources().getString(R.string.deposit_amount_min_value_message).concat(" " + min).
                                            concat(" " + userProfile.getCurrencyName()));
                                } else if (currentValue > fMax) {
                                    ViewController.getViewController().showErrorMessage(DataController.
                                            getResources().getString(R.string.deposit_amount_max_value_message).concat(" " + max).
                                            concat(" " + userProfile.getCurrencyName()));
                                }

                            } else {
                                enableWithdrawButton(false);
                                new PaymentGateway(paymentUrl,
                                        withdrawFragment, uniqueId,
                                        siteId, userProfile.getCurrencyName(), request,
                                        constants.getLanguage(),
                                        currentPaymentMethod.getPaymentSystem_id(),
                                        constants.getReturnUrl(), PaymentType.WITHDRAW.toString(),
                                        passwordHash, userProfile.getId(),
                                        getContext(), isOpIntegration,
                                        DataController.getInstance().getAppConfig().getMain().getPartnerSharedKey()).execute(ActionType.SEND_PAYMENT_FIELDS_WITHDRAW);
                            }
                        } else {
                            // The dialog is posted to the UI thread and skipped if the fragment is
                            // detached; the button is re-enabled either way.
                            FragmentActivity from = getActivity();
                            if (from != null) {
                                from.runOnUiThread(new Runnable() {
                                    public void run() {
                                        DialogUtils.showErrorDialog(getActivity().getSupportFragmentManager(), DataController.getResources().getString(R.string.wallet_fill_empty_fields), false);
                                    }
                                });
                            }
                            enableWithdrawButton(true);
                        }
                    } else {
                        // Account and amount are passed as typed, without the space stripping
                        // applied to the request map.
                        NetworkController.getNetworkController().getBuddyToBuddyTransfer(accountField, amountField);
                    }
                }
            });
            // Clicks the first child of the first row, so the first method starts selected and its
            // form is drawn without user input.
            if (withdrawItems.getChildCount() > 0) {
                RelativeLayout first = (RelativeLayout) withdrawItems.getChildAt(0);
                View button = first.getChildAt(0);
                button.performClick();
            }
        } else {
            emptyMethods.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true for an empty list, and false at the first row whose own check fails.
     */
    private boolean isFieldsValid() {
        for (int i = 0; i < currentPaymentFieldsItem.size(); i++) {
            if (!currentPaymentFieldsItem.get(i).isFieldValid()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Reads every row currently in fields as a second-step form. Number, text and hidden rows give
     * their EditText value; country and select rows give their spinner's value. The map goes out
     * through the same send action as the first step.
     */
    public void confirm() {
        Map<String, String> request = new HashMap<>();
        for (int i = 0; i < fields.getChildCount(); i++) {
            DepositItemView item = (DepositItemView) fields.getChildAt(i);
            if (item.getDepositItemType().getType().equals("number") ||
                    item.getDepositItemType().getType().equals("text") ||
                    item.getDepositItemType().getType().equals("hidden")) {
                EditText editText = fields.getChildAt(i).findViewById(R.id.editText);
                request.put(editText.getTag().toString(), editText.getText().toString().replace(" ", ""));
            } else {
                if (item.getDepositItemType().getType().equals("country")
                        || item.getDepositItemType().getType().equals("select")) {
                    Spinner field = fields.getChildAt(i).findViewById(R.id.payment_spinner);
                    // When an Opts array is stored, the key of the option at the selected position
                    // is sent rather than the visible title.
                    if (field.getTag(value) instanceof Opts[]) {
                        Opts[] opts = (Opts[]) field.
                                getTag(value);
                        request.put(field.getTag(key).toString(), opts[field.getSelectedItemPosition()].getKey());
                    } else {
                        String temp;
                        // The plain tag holds the field key, so this branch runs for a row whose
                        // key is "country". It sends the enum name of the first CountryCode whose
                        // name matches the selected title.
                        if (field.getTag().toString().equals("country")) {
                            temp = CountryCode.findByName(field.getSelectedItem().toString()).get(0).name();
                        } else {
                            temp = field.getSelectedItem().toString();
                        }
                        request.put(field.getTag(key).toString(), temp.replace(" ", ""));
                    }
                }
            }
        }
        int siteId = Integer.parseInt(constants.getSiteId());
        int uniqueId = Integer.parseInt(userProfile.getUniqueId());
        paymentUrl = DataController.getInstance().getAppConfig().getPayment().getPaymentSystemBaseUrl();
        // This send uses the PaymentGateway overload without the user id argument, unlike the
        // withdraw button's sends.
        new PaymentGateway(paymentUrl,
                withdrawFragment, uniqueId,
                siteId, userProfile.getCurrencyName(), request,
                constants.getLanguage(),
                currentPaymentMethod.getPaymentSystem_id(),
                constants.getReturnUrl(), PaymentType.WITHDRAW.toString(),
                passwordHash,
                getContext(), isOpIntegration,
                DataController.getInstance().getAppConfig().getMain().getPartnerSharedKey()).execute(ActionType.SEND_PAYMENT_FIELDS_WITHDRAW);
    }

    /**
     * Returns without sending unless val is true. Rows are told apart by the class of their first
     * child, and rows whose first child is neither an EditText nor a Spinner are skipped. The map
     * also gets confirmed=1, and the plain tag is used as the key.
     */
    public void confirm(boolean val) {
        if (!val)
            return;
        Map<String, String> request = new HashMap<>();
        for (int i = 0; i < fields.getChildCount(); i++) {

            final LinearLayout field = (LinearLayout) fields.getChildAt(i);
            if (field.getChildAt(0) instanceof EditText) {
                EditText editText = fields.getChildAt(i).findViewById(R.id.editText);
                request.put(editText.getTag().toString(), editText.getText().toString().replace(" ", ""));
            } else if (field.getChildAt(0) instanceof Spinner) {
                Spinner dropDown = fields.getChildAt(i).findViewById(R.id.payment_spinner);
                String temp;
                if (dropDown.getTag(value) instanceof Opts[]) {
                    temp = ((Opts[]) dropDown.getTag(value))[dropDown.getSelectedItemPosition()].getKey();
                } else if (dropDown.getTag().toString().equals("country")) {
                    temp = CountryCode.findByName(dropDown.getSelectedItem().toString()).get(0).name();
                } else {
                    temp = dropDown.getSelectedItem().toString();
                }
                request.put(dropDown.getTag().toString(), temp.replace(" ", ""));
            }
        }
        request.put("confirmed", "1");
        int siteId = Integer.parseInt(constants.getSiteId());
        int uniqueId = Integer.parseInt(userProfile.getUniqueId());
        paymentUrl = DataController.getInstance().getAppConfig().getPayment().getPaymentSystemBaseUrl();
        new PaymentGateway(paymentUrl,
                withdrawFragment, uniqueId, siteId,
                userProfile.getCurrencyName(), request,
                constants.getLanguage(), currentPaymentMethod.getPaymentSystem_id(),
                constants.getReturnUrl(), PaymentType.WITHDRAW.toString(),
                passwordHash,
                getContext(), isOpIntegration,
                DataController.getInstance().getAppConfig().getMain().getPartnerSharedKey()).execute(ActionType.SEND_PAYMENT_FIELDS_WITHDRAW);
    }


    @Override
    public void resultHandlerPayment(String result) {
    }

    public String getPaymentPageData(List<DepositFields> params, String methodName) {

        // Builds "key=value" pairs joined by "&", e.g. [a=1, b=2] gives "a=1&b=2". An empty list
        // gives an empty string. Keys and values are URL-encoded.
        if (methodName.toLowerCase().equals("post")) {
            String result = "";

            for (int i = 0; i < params.size(); i++) {
                result += Uri.encode(params.get(i).getKey()) + "=" + Uri.encode(params.get(i).getValue()) + "&";
            }
            // Drops the trailing separator, e.g. "a=1&b=2&" becomes "a=1&b=2".
            if (!result.equals("") && result.length() > 1) {
                result = result.substring(0, result.length() - 1);
            }
            return result;
        } else {
            Uri.Builder builder = new Uri.Builder();
            builder.scheme("http").authority("...")
                    .appendQueryParameter("key", "val");
            String value = builder.build().toString();
            return value;
        }
    }

    /**
     * Acts only when the reply has no status and has fields. For POST, the encoded body goes in
     * "data" and the action unchanged. For other methods, the fields are appended as query
     * parameters to the action URL. The activity is started for result with request code 1.
     */
    public void goToWebView(Object fieldObj) {
        DepositPaymentFields webViewFields = (DepositPaymentFields) fieldObj;
        if (webViewFields.getStatus() == null && webViewFields.getFields() != null) {
            Intent intent = new Intent(getActivity(), SendToPaymentPage.class);
            intent.putExtra("method", webViewFields.getMethod());
            if (webViewFields.getMethod().toLowerCase().equals("post")) {
                intent.putExtra("data", getPaymentPageData(webViewFields.getFields(), webViewFields.getMethod()));
                intent.putExtra("action", webViewFields.getAction());
            } else {
                Uri.Builder builder = Uri.parse(webViewFields.getAction()).buildUpon();
                for (DepositFields field : webViewFields.getFields()) {
                    builder.appendQueryParameter(field.getKey(), field.getValue());
                }
                builder.build().toString();
                intent.putExtra("action", builder.build().toString());
            }
            intent.putExtra("fragment", DepositWithdrawActivityTabs.Tab.DEPOSIT.ordinal());
            getActivity().startActivityForResult(intent, 1);
        }
    }

    /**
     * The null check covers calls made before drawPaymentMethods has inflated the button. The same
     * flag is passed to the tabs activity's disableLoaded.
     */
    public void enableWithdrawButton(boolean isEnabeled) {
        if (withdrawButton != null)
            withdrawButton.setEnabled(isEnabeled);
        viewController.getDepositWithdrawActivityTabs().disableLoaded(isEnabeled);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears the previous method's highlight (hides the green icon, shows the dark cover, primary
     * background), then highlights the row for id. The id must exist in the maps, or the get calls
     * return null.
     */
    private void setGreenChooserOnRadioButton(PaymentMethod currentPaymentMethod, int id) {
        if (currentPaymentMethod != null) {
            greenIcons.get(currentPaymentMethod.getPaymentSystem_id()).setVisibility(View.GONE);
            darkCovers.get(currentPaymentMethod.getPaymentSystem_id()).setVisibility(View.VISIBLE);
            pmNamesContainer.get(currentPaymentMethod.getPaymentSystem_id()).setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        }
        greenIcons.get(id).setVisibility(View.VISIBLE);
        darkCovers.get(id).setVisibility(View.GONE);
        pmNamesContainer.get(id).setBackgroundColor(context.getResources().getColor(R.color.toolbar_color));
    }

    /**
     * Linear scan that returns the first method with a matching id, or null. paymentList must
     * already be set by drawPaymentMethods.
     */
    public PaymentMethod getPaymentMethodById(int id) {
        for (int i = 0; i < paymentList.size(); i++) {
            if (paymentList.get(i).getPaymentSystem_id() == id) {
                return paymentList.get(i);
            }
        }
        return null;
    }

    /**
     * Handles a send reply. A WithdrawSecondStepFields with a status shows its message as an
     * error. One with fields redraws the rows as a second-step form and swaps the withdraw button
     * for confirm. One with no fields hides the container. Any other object is cast to
     * DepositPaymentFields and passed to checkWithdraw.
     */
    @Override
    public void drawPaymentMethodFields(Object fieldObj) {
        viewController.getDepositWithdrawActivityTabs().disableLoaded(true);
        enableWithdrawButton(true);
        System.out.println("Instanse_OF: " + (fieldObj instanceof WithdrawSecondStepFields) + "   fildes :" + fieldObj.toString());
        if (fieldObj instanceof WithdrawSecondStepFields) {
            WithdrawSecondStepFields withdrawLastFields = (WithdrawSecondStepFields) fieldObj;
            if (withdrawLastFields.getStatus() != null) {
                ViewController.getViewController().paymentErrorDialog(withdrawLastFields.getMessage());
                enableWithdrawButton(true);
            } else if (withdrawLastFields.getFields().size() > 0) {
                final List<WithdrawFields> fieldList = withdrawLastFields.getFields();
                fieldsContainer.setVisibility(View.VISIBLE);
                fields.removeAllViews();
                for (int i = 0; i < fieldList.size(); i++) {
                    // Select rows store the field key and, when present, the options array under
                    // separate tag ids. confirm() reads them back by position; confirm(true) reads
                    // the plain tag, which holds the key too.
                    if (fieldList.get(i).getType().equals("select")) {
                        DepositItemView spinnerContainer = (DepositItemView) layoutInflater.inflate(R.layout.payment_spinner, null);
                        Spinner dropDown = spinnerContainer.findViewById(R.id.payment_spinner);
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                                getContext(), R.layout.row_spn, fieldList.get(i).getOptsTitles());
                        adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
                        dropDown.setTag(fieldList.get(i).getKey());
                        if (fieldList.get(i).getOpts() != null) {
                            dropDown.setTag(key, fieldList.get(i).getKey());
                            dropDown.setTag(value, fieldList.get(i).getOpts());
                        } else {
                            dropDown.setTag(key, fieldList.get(i).getKey());
                        }
                        dropDown.setAdapter(adapter);

                        spinnerContainer.setDepositItemType(createChildPaymentField(fieldList.get(i)));
                        fields.addView(spinnerContainer);
                    } else if (fieldList.get(i).getType().equals("country")) {
                        DepositItemView spinnerContainer = (DepositItemView) layoutInflater.inflate(R.layout.payment_spinner, null);
                        Spinner dropDown = spinnerContainer.findViewById(R.id.payment_spinner);
                        // Country rows list the bundled countries array. confirm() converts the
                        // chosen title to a CountryCode name only when the field key is "country".
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                                getContext(), R.layout.row_spn, getContext().getResources().getStringArray(R.array.countries));
                        adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
                        dropDown.setTag(fieldList.get(i).getKey());
                        dropDown.setTag(key, fieldList.get(i).getKey());
                        dropDown.setAdapter(adapter);

                        spinnerContainer.setDepositItemType(createChildPaymentField(fieldList.get(i)));
                        fields.addView(spinnerContainer);
                    } else {
                        DepositItemView editTextContainer = (DepositItemView) layoutInflater.inflate(R.layout.payment_edit_text, null);
                        EditText editText = editTextContainer.findViewById(R.id.editText);
                        editText.setBackgroundColor(Color.TRANSPARENT);
                        editText.setTag(fieldList.get(i).getKey());
                        editText.setHint(fieldList.get(i).getLabel());


                        // A pre-filled value is shown and locked, so the server-supplied value is
                        // sent back unchanged.
                        if (fieldList.get(i).getValue() != null && !fieldList.get(i).getValue().isEmpty()) {
                            editText.setText(fieldList.get(i).getValue());
                            editText.setEnabled(false);
                        } else {
                            editText.setEnabled(true);
                        }
                        editText.requestFocusFromTouch();

                        // Number rows accept decimal digits and pass through the shared currency
                        // input filter; all other types get plain text input.
                        if (fieldList.get(i).getType().equals("number")) {
                            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            editText.setFilters(new InputFilter[]{UtilsDevice.CURRENCY_FORMAT_INPUT_FILTER});
                        } else
                            editText.setInputType(InputType.TYPE_CLASS_TEXT);
                        // Only the last row gets the Done action on the soft keyboard.
                        if (i == fieldList.size() - 1)
                            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        // Hidden rows keep the server value but are not shown; confirm() still
                        // sends them because it reads the "hidden" type.
                        if (fieldList.get(i).getType().equals("hidden")) {
                            editText.setText(fieldList.get(i).getValue());
                            editText.setVisibility(View.GONE);
                        }
                        editText.setTag(fieldList.get(i).getKey());
                        // The row's item type is what confirm() switches on, so every second-step
                        // row gets a PaymentField built from its WithdrawFields.
                        editTextContainer.setDepositItemType(createChildPaymentField(fieldList.get(i)));
                        fields.addView(editTextContainer);
                    }
                }
                withdrawButton.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
            } else {
                fieldsContainer.setVisibility(View.GONE);
            }
        } else {
            checkWithdraw((DepositPaymentFields) fieldObj);
        }
    }

    /**
     * Copies type, key, options, label and value, and sets an empty regexp.
     */
    private PaymentField createChildPaymentField(WithdrawFields field) {
        PaymentField paymentField = new PaymentField();
        paymentField.setType(field.getType());
        paymentField.setKey(field.getKey());
        paymentField.setOpts(field.getOpts());
        paymentField.setTitle(field.getLabel());
        paymentField.setValue(field.getValue());
        paymentField.setRegexp("");
        return paymentField;
    }

    /**
     * Without fee confirmation it opens the payment page as goToWebView does, but without checking
     * status or fields. With fee confirmation it shows the confirmation message instead.
     */
    private void checkWithdraw(DepositPaymentFields webViewFields) {
        if (!webViewFields.isFeeConfirmation()) {
            Intent intent = new Intent(getActivity(), SendToPaymentPage.class);
            intent.putExtra("method", webViewFields.getMethod());
            if (webViewFields.getMethod().toLowerCase().equals("post")) {
                intent.putExtra("data", getPaymentPageData(webViewFields.getFields(), webViewFields.getMethod()));
                intent.putExtra("action", webViewFields.getAction());
            } else {
                Uri.Builder builder = Uri.parse(webViewFields.getAction()).buildUpon();
                for (DepositFields field : webViewFields.getFields()) {
                    builder.appendQueryParameter(field.getKey(), field.getValue());
                }
                builder.build().toString();
                intent.putExtra("action", builder.build().toString());
            }
            intent.putExtra("fragment", DepositWithdrawActivityTabs.Tab.DEPOSIT.ordinal());
            getActivity().startActivityForResult(intent, 1);
        } else
            showConfirmDialog(webViewFields.getConfirmationMessage());
    }

    private void showConfirmDialog(String confirmationMessage) {
        ViewController.getViewController().paymentShowPaymentVerificationDialog(confirmationMessage);
    }

    /**
     * An exact match on the no-payment-methods text shows the empty label instead of a dialog.
     * Either way the button is re-enabled.
     */
    @Override
    public void paymentError(String errorMessage) {
        viewController.getDepositWithdrawActivityTabs().disableLoaded(true);
        if (errorMessage.equals(getResources().getString(R.string.no_payment_methods))) {
            emptyMethods.setVisibility(View.VISIBLE);
        } else
            ViewController.getViewController().paymentErrorDialog(errorMessage);
        enableWithdrawButton(true);
    }

    /**
     * Shows the success dialog and re-enables the withdraw button so another request can be made.
     */
    @Override
    public void paymentFinish(String successMessage) {
        viewController.getDepositWithdrawActivityTabs().disableLoaded(true);
        ViewController.getViewController().paymentSuccessDialog(successMessage);
        enableWithdrawButton(true);
    }


    /**
     * Looks up a string resource by name in this app's package and returns "" when no such
     * resource exists (identifier 0).
     */
    private String getStringResourceByName(String aString) {
        String packageName = getContext().getPackageName();
        int resId = getResources().getIdentifier(aString, "string", packageName);
        if (resId == 0) {
            return "";
        } else
            return getString(resId);
    }


}

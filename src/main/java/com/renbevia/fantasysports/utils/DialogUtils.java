/*
 * Builds and shows the app's modal dialogs: platform AlertDialogs for password, payment-type and
 * promo-code entry, and library DialogFragments built from SimpleDialog.Builder subclasses for the
 * error, warning, success, info and payment popups. Input dialogs hand the user's choice or text
 * back through the listener passed in. Message popups instead act on the shared ViewController
 * singleton when their button is pressed, for example calling checkClicking, going to login or
 * confirming the withdraw fragment. Each fragment-based dialog builds its views inside onBuild, so
 * those views and listeners exist only once the fragment is shown. The two payment dialogs are
 * added through a transaction and are skipped when the activity is null.
 */
package com.renbevia.fantasysports.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.NetworkController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.interfaces.OnDialogButtonsListener;
import com.renbevia.fantasysports.interfaces.OnPositiveButtonClick;
import com.renbevia.fantasysports.interfaces.OnRequestCompleteListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

public class DialogUtils {
    /**
     * Shows the password field from the edittext layout. Pressing the positive button passes the
     * field's current text, which may be empty, to callback.onApplySelected. The dialog has no
     * negative button, and closing it any other way does not call the callback.
     */
    public static void showEnterPasswordDialog(Context context, final OnDialogButtonsListener callback) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(R.string.password);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.edittext, null, false);
        final EditText input = dialogView.findViewById(R.id.password_edit);
        alertDialog.setView(dialogView);
        alertDialog.setPositiveButton(R.string.enter_contest,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onApplySelected(input.getText().toString());
                    }
                });
        alertDialog.show();
    }

    /**
     * Offers two choices in the themed dialog. The money button reports true through onRequestDone
     * and the ticket button reports false, each with null as the second argument. The money
     * button's label is the pay_price string, a space, then price, so a price of "5" gives
     * "<pay_price> 5".
     */
    public static void showCheckPaymentTypeDialog(Context context, String price,
                                                  final OnRequestCompleteListener callback){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MyAlertDialogStyle));

        alertDialog.setTitle(R.string.enter_type);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.enter_type_dialog, null, false);
        String priceText = context.getString(R.string.pay_price)+" "+price;
        ((TextView) dialogView.findViewById(R.id.money_btn)).setText(priceText);
        alertDialog.setView(dialogView);
        // show() returns the dialog so the button listeners below can dismiss it. Attaching them
        // after showing works because the inflated view already exists.
        final AlertDialog dialog = alertDialog.show();
        dialogView.findViewById(R.id.money_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before the dismiss, so it sees the dialog still open.
                callback.onRequestDone(true, null);
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.ticket_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onRequestDone(false, null);
                dialog.dismiss();
            }
        });
    }

    /**
     * Asks for a promo code and passes only non-empty text to callback.onApplySelected. Empty
     * input keeps the dialog open and shows the required error on the TextInputLayout.
     */
    public static void showEnterPromoCodeDialog(final Context context, final OnDialogButtonsListener callback) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MyAlertDialogStyle));

        alertDialog.setTitle(R.string.promo_code);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.promo_code_dialog, null, false);
        final TextInputEditText input = dialogView.findViewById(R.id.promo_code_edit);
        final TextInputLayout promoLayout = dialogView.findViewById(R.id.promo_code_til);
        TextView messageTxt = dialogView.findViewById(R.id.message_txt);
        messageTxt.setText(R.string.promo_code_msg);
        alertDialog.setView(dialogView);
        alertDialog.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Registering the button here makes the dialog create it; its click handling is replaced
        // after show().
        alertDialog.setPositiveButton(R.string.apply,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        final AlertDialog dialog = alertDialog.create();
        dialog.show();
        // getButton only returns a button once the dialog has been shown. Setting the View
        // listener replaces AlertDialog's own handler, which would dismiss on every click, so the
        // dialog can stay open on empty input.
        Button theButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        theButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is not trimmed. For example, "" keeps the dialog open and shows the
                // error, "ABC" clears the error, sends "ABC" and dismisses, and "  " counts as a
                // code.
                if (input.getText().toString().length() != 0) {
                    promoLayout.setErrorEnabled(false);
                    callback.onApplySelected(input.getText().toString());
                    dialog.dismiss();
                } else {
                    promoLayout.setErrorEnabled(true);
                    promoLayout.setError(context.getString(R.string.required));
                }

            }
        });
    }

    /**
     * Shows msg in the warning_popup layout. Its button dismisses the dialog and then finishes the
     * given activity, and an outside touch does not close it.
     */
    public static void showWarningDialogWithFinishingActivity(final Activity activity, FragmentManager manager,
                                                              final String msg) {
        DialogFragment dialogFragment = com.rey.material.app.DialogFragment.newInstance(new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected com.rey.material.app.Dialog onBuild(Context context, int styleId) {
                final com.rey.material.app.Dialog dialog = super.onBuild(context, styleId);
                dialog.canceledOnTouchOutside(false);
                // Full width, and only as tall as the content.
                dialog.layoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.warning_popup);
                ((TextView) dialog.findViewById(R.id.error_msg)).setText(msg);
                ((TextView) dialog.findViewById(R.id.dialog_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        activity.finish();
                    }
                });
                return dialog;
            }
        });
        // The fragment is shown with a null tag, so it cannot be looked up by tag later.
        dialogFragment.show(manager, null);
    }

    /**
     * Error popup in a library DialogFragment. When checkClicking is true, its button also calls
     * ViewController's checkClicking after dismissing.
     */
    public static void showErrorDialog(FragmentManager manager, final String msg, final boolean checkClicking) {
        DialogFragment dialogFragment = DialogFragment.newInstance(new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected com.rey.material.app.Dialog onBuild(Context context, int styleId) {
                final com.rey.material.app.Dialog dialog = super.onBuild(context, styleId);
                dialog.canceledOnTouchOutside(false);
                dialog.layoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.error_popup);
                ((TextView) dialog.findViewById(R.id.error_msg)).setText(msg);
                ((TextView) dialog.findViewById(R.id.dialog_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (checkClicking) {
                            ViewController.getViewController().checkClicking();
                        }
                    }
                });
                return dialog;
            }
        });
        dialogFragment.show(manager, null);
    }

    /**
     * Overload built on a plain android.app.Dialog rather than a fragment. Back and outside
     * touches cannot cancel it, and its button does not dismiss it. onPositiveButtonClick receives
     * the dialog and is responsible for closing it.
     */
    public static void showErrorDialog(Context context, String msg,
                                       final OnPositiveButtonClick onPositiveButtonClick) {
        final android.app.Dialog dialog = new android.app.Dialog(context);
        // requestWindowFeature must come before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.error_popup);
        // Set after the content so the window spans the full width and wraps the popup's height.
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView errorMsg = dialog.findViewById(R.id.error_msg);
        errorMsg.setText(msg);
        com.rey.material.widget.TextView dialogBtn = dialog.findViewById(R.id.dialog_btn);
        dialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPositiveButtonClick.onClick(dialog);
            }
        });
        dialog.show();
    }

    /**
     * Same flow as the fragment-based showErrorDialog, using the warning_popup layout instead.
     */
    public static void showWarningDialog(FragmentManager manager, final String msg, final boolean checkClicking) {
        DialogFragment dialogFragment = DialogFragment.newInstance(new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected com.rey.material.app.Dialog onBuild(Context context, int styleId) {
                final com.rey.material.app.Dialog dialog = super.onBuild(context, styleId);
                dialog.canceledOnTouchOutside(false);
                dialog.layoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.warning_popup);
                ((TextView) dialog.findViewById(R.id.error_msg)).setText(msg);
                ((TextView) dialog.findViewById(R.id.dialog_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (checkClicking) {
                            ViewController.getViewController().checkClicking();
                        }
                    }
                });
                return dialog;
            }
        });
        dialogFragment.show(manager, null);
    }

    /**
     * isCancelable controls only whether an outside touch closes the popup. On the button, a
     * pending registration-success flag on ViewController sends the user to login, and then
     * checkClicking runs if requested.
     */
    public static void showSuccessDialog(FragmentManager manager, final String msg, final boolean checkClicking,
                                         final boolean isCancelable) {
        DialogFragment dialogFragment = DialogFragment.newInstance(new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected com.rey.material.app.Dialog onBuild(Context context, int styleId) {
                final com.rey.material.app.Dialog dialog = super.onBuild(context, styleId);
                dialog.canceledOnTouchOutside(isCancelable);
                dialog.layoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.success_popup);
                ((TextView) dialog.findViewById(R.id.info_msg)).setText(msg);
                ((TextView) dialog.findViewById(R.id.dialog_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (ViewController.getViewController().isRegistrationSuccess()) {
                            ViewController.getViewController().goToLogin();
                            // Clearing the flag after goToLogin stops later success popups from
                            // navigating again.
                            ViewController.getViewController().setRegistrationSuccess(false);
                        }
                        if (checkClicking) {
                            ViewController.getViewController().checkClicking();
                        }
                    }
                });
                return dialog;
            }
        });
        dialogFragment.show(manager, null);
    }

    /**
     * negativeBtn labels a button that only dismisses. positiveBtn labels one that dismisses and
     * calls ViewController's goToLogin, and a null positiveBtn hides that button instead. Both
     * buttons run checkClicking afterwards when checkClicking is true.
     */
    public static void showInfoDialog(final FragmentManager manager, final String msg, final String positiveBtn,
                                      final String negativeBtn, final boolean checkClicking) {
        DialogFragment dialogFragment = DialogFragment.newInstance(new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected com.rey.material.app.Dialog onBuild(Context context, int styleId) {
                final com.rey.material.app.Dialog dialog = super.onBuild(context, styleId);
                dialog.canceledOnTouchOutside(false);
                dialog.layoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.info_popup);
                ((TextView) dialog.findViewById(R.id.info_msg)).setText(msg);
                TextView negative_btn = dialog.findViewById(R.id.negative_btn);
                negative_btn.setText(negativeBtn);
                negative_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        if (checkClicking) {
                            ViewController.getViewController().checkClicking();
                        }
                    }
                });

                TextView positive_btn = dialog.findViewById(R.id.positive_btn);
                if (positiveBtn != null) {
                    positive_btn.setText(positiveBtn);
                } else {
                    positive_btn.setVisibility(View.GONE);
                }
                // The listener is attached even when the button is GONE; a hidden view receives no
                // clicks.
                positive_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        ViewController.getViewController().goToLogin();
                        if (checkClicking) {
                            ViewController.getViewController().checkClicking();
                        }
                    }
                });
                return dialog;
            }
        });
        dialogFragment.show(manager, null);
    }

    /**
     * Short toast, centred on screen with no offset.
     */
    public static void showToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Shows a non-cancellable alert whose OK button only closes it. Any Exception thrown while
     * building or showing it is caught and ignored, so the caller never sees an exception.
     */
    public static void showNoInternetMsg(Context context) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.check_internet)
                    .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } catch (Exception ex) {
        }
    }

    /**
     * Shows msg with OK and cancel. OK dismisses and calls confirm(true) on the withdraw fragment
     * held by ViewController; cancel only dismisses.
     */
    public static void showPaymentVerificationDialog(final FragmentActivity activity, final String msg) {
        DialogFragment dialogFragment = com.rey.material.app.DialogFragment.newInstance(new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected Dialog onBuild(Context context, int styleId) {
                final Dialog dialog = super.onBuild(context, styleId);
                dialog.layoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.payment_verification_dialog);
                ((TextView) dialog.findViewById(R.id.verification_code_text)).setText(msg);

                final TextView ok = (TextView) dialog.findViewById(R.id.dialog_ok);
                final TextView cancel = (TextView) dialog.findViewById(R.id.dialog_cancel);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing the listener first makes a second quick tap do nothing while
                        // the dialog closes.
                        cancel.setOnClickListener(null);
                        dialog.dismiss();
                    }
                });

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cleared before confirming, so a double tap cannot call confirm(true)
                        // twice.
                        ok.setOnClickListener(null);
                        dialog.dismiss();
                        ViewController.getViewController().getWithdrawFragment().confirm(true);
                    }
                });

                return dialog;
            }
        });
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, where show() would throw. A null activity shows nothing.
        if (activity != null) {
            activity.getSupportFragmentManager().beginTransaction().add(dialogFragment, null).commitAllowingStateLoss();
        }
    }

    /**
     * Collects a code typed by the user. Send with non-empty text dismisses and hands callUrl, the
     * code and paymentSystemId to NetworkController.sendPaymentVerificationCode. Send with empty
     * text shakes the field and keeps the dialog open.
     */
    public static void showPaymentCodeDialog(final FragmentActivity activity, final String msg,
                                             final String callUrl, final String paymentSystemId, boolean resend) {
        // Loaded once and reused for every shake on an empty send.
        final Animation shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_shake);

        DialogFragment dialogFragment = DialogFragment.newInstance(new SimpleDialog.Builder(R.style.MessageDialogStyle) {
            @Override
            protected Dialog onBuild(Context context, int styleId) {

                final Dialog dialog = super.onBuild(context, styleId);
                dialog.layoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.payment_code_dialog);
                ((TextView) dialog.findViewById(R.id.verification_code_text)).setText(msg);
                final com.rey.material.widget.EditText verificationCodeEditText = (com.rey.material.widget.EditText) dialog.findViewById(R.id.verification_code_et);
                final TextView send = (TextView) dialog.findViewById(R.id.dialog_send);
                final TextView cancel = (TextView) dialog.findViewById(R.id.dialog_cancel);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancel.setOnClickListener(null);
                        dialog.dismiss();
                    }
                });

                send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // length() counts characters without trimming, so a field holding only
                        // spaces is sent as a code.
                        if (verificationCodeEditText.length() != 0) {
                            // Removing the listener before dismissing keeps a second tap from
                            // sending the code twice.
                            send.setOnClickListener(null);
                            dialog.dismiss();
                            NetworkController.getNetworkController().sendPaymentVerificationCode(callUrl,
                                    verificationCodeEditText.getText().toString(), paymentSystemId);
                        } else {
                            verificationCodeEditText.startAnimation(shakeAnimation);
                        }
                    }
                });

                return dialog;
            }
        });

        if (activity != null) {
            activity.getSupportFragmentManager().beginTransaction().add(dialogFragment, null).commitAllowingStateLoss();
        }
    }

}

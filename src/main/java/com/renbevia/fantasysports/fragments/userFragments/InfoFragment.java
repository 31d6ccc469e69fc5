/*
 * Shows the player's wallet: main balance and points, casino balance and points, and their totals,
 * all in the currency from the network constants. onCreateView binds the text views and registers
 * the fragment with the ViewController. It hides the casino and total rows when the app
 * configuration has no main balance. It then draws whatever profile DataController already holds
 * and asks NetworkController for a fresh profile. initInfo reads the profile and draws only when
 * both the profile and its casino balance exist; drawInfoView then fills every field from that
 * state.
 */
package com.renbevia.fantasysports.fragments.userFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.WelcomeViewActivity;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.NetworkController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.entities.NetworkConstants;
import com.renbevia.loginregistration.entity.UserCasinoBalance;
import com.renbevia.loginregistration.entity.UserProfileGlobal;

import java.math.BigDecimal;

public class InfoFragment extends Fragment {

        private TextView mainValue;
        private TextView casinoValue;
        private TextView totalValue;
        private TextView mainCurrency;
        private TextView casinoCurrency;
        private TextView totalCurrency;
        private TextView pokerCurrency;
        private TextView mainPoints;
        private TextView casinoPoints;
        private TextView totalPoints;
        private UserProfileGlobal userProfile;
        private UserCasinoBalance userBalance;
        private NetworkConstants networkConstant;
        /**
         * Activity set from outside through setContext and returned by the overridden getContext.
         * It is null until setContext runs.
         */
        private WelcomeViewActivity context;
        private boolean mHasMainBalance;

        public static InfoFragment newInstance(){
                Bundle args = new Bundle();
                InfoFragment infoFragment = new InfoFragment();
                infoFragment.setArguments(args);
                return infoFragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
                // Inflate the layout for this fragment
                View view= inflater.inflate(R.layout.fragment_info, container, false);
                mainValue= (TextView) view.findViewById(R.id.info_main_value);
                mainCurrency= (TextView) view.findViewById(R.id.main_currency);
                mainPoints= (TextView) view.findViewById(R.id.info_main_points_value);
                casinoValue= (TextView) view.findViewById(R.id.info_casino_value);
                casinoPoints= (TextView) view.findViewById(R.id.info_casino_points_value);
                casinoCurrency= (TextView) view.findViewById(R.id.info_casino_currency);
                pokerCurrency= (TextView) view.findViewById(R.id.info_poker_currency);
                totalValue= (TextView) view.findViewById(R.id.info_total_value);
                totalCurrency= (TextView) view.findViewById(R.id.info_total_currency);
                totalPoints= (TextView) view.findViewById(R.id.info_total_points_value);

                ViewController.getViewController().setInfoFragment(this);
                // Only visibility changes here. drawInfoView still writes to the hidden casino and
                // total views, so those views are bound above in every case.
                if (!DataController.getInstance().getAppConfig().getPayment().isHaveMainBalance()){
                        view.findViewById(R.id.total_layout).setVisibility(View.GONE);
                        view.findViewById(R.id.casino_layout).setVisibility(View.GONE);
                }
                initInfo();
                // The profile is requested from the network after the first draw, so the screen
                // shows the stored values at once.
                walletCall();
                return view;
        }

        private void walletCall(){
                NetworkController.getNetworkController().getUserProfile();
        }

        /**
         * Reads the constants and the player from DataController on each call. With no player or
         * no casino balance it returns without touching the views.
         */
        public void initInfo() {

                networkConstant = DataController.getInstance().getConstants();
                userProfile = DataController.getInstance().getPlayer();
                if(userProfile != null){
                        userBalance = userProfile.getCasinoBalance();
                        if(userBalance != null){
                                drawInfoView();
                        }
                }

        }

        /**
         * Precondition: userProfile and userBalance are non-null, as initInfo checks, and
         * networkConstant has been read.
         */
        private void drawInfoView() {

               String currency = networkConstant.getCurrency();

               final String mainVal = Float.toString(userProfile.getBalance());
               mainValue.setText(mainVal);
               mainCurrency.setText(currency);

               String mainPointVal = Float.toString(userProfile.getPointsBalance());
               mainPoints.setText(mainPointVal);

               final String val = Float.toString(userBalance.getBalance());
               casinoValue.setText(val);
               casinoCurrency.setText(currency);

               String pointsVal = Float.toString(userBalance.getPointsBalance());
               casinoPoints.setText(pointsVal);

               pokerCurrency.setText(currency);

               // Totals are summed as BigDecimal values parsed from the same text shown in the
               // fields, so the sum uses decimal digits rather than binary floats. For example,
               // main "10.0" plus casino "2.5" shows "12.5".
               BigDecimal bigDecimal = new BigDecimal(mainVal);
               BigDecimal othermainDecimal = new BigDecimal(val);

               BigDecimal result = bigDecimal.add(othermainDecimal);
               totalValue.setText(result.toString());
               totalCurrency.setText(currency);

                // Points use the same decimal sum, adding casino points first. The order does not
                // change the result.
                BigDecimal bigDecimalPoints = new BigDecimal(pointsVal);
                BigDecimal othermainDecimalPoints = new BigDecimal(mainPointVal);

                BigDecimal resultPoints = bigDecimalPoints.add(othermainDecimalPoints);
                totalPoints.setText(resultPoints.toString());
        }

        @Override
        public WelcomeViewActivity getContext() {
                return context;
        }

        public void setContext(WelcomeViewActivity context) {
                this.context = context;
        }
}

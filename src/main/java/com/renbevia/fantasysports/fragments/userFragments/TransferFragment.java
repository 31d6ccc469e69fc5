/*
 * Moves an amount between two balances. onCreateView binds the amount field and button, fills a
 * from spinner with a string array resource, and fills a to spinner with the same items minus the
 * current from choice. It also registers the fragment with the ViewController. A click checks for
 * text and connectivity, then disables the button. It takes the direction from the from spinner
 * alone, parses the amount and calls NetworkController.initBalanceTransfer. The button is enabled
 * again by a parse failure, by requestResult when the outcome arrives, or by enableTransferButton.
 */
package com.renbevia.fantasysports.fragments.userFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.WelcomeViewActivity;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.NetworkController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.entities.NetworkConstants;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.rey.material.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class TransferFragment extends Fragment {

        private Button transferButton;
        private TextView amount;
        /**
         * Read when the fragment object is constructed, so DataController must already hold the
         * constants at that point.
         */
        private NetworkConstants constants = DataController.getInstance().getConstants();
        /**
         * Full list of spinner labels. Their positions decide the transfer direction.
         */
        private String[] spinnerData ;
        /**
         * Items shown in the to spinner: spinnerData without the selected from item, rebuilt on
         * each from selection.
         */
        private String[] spinnerDataAfterChange ;
        private WelcomeViewActivity context;
        private ArrayAdapter<String> toSpinnerAdapter;

        public static  TransferFragment newInstance() {
                TransferFragment mFragment = new TransferFragment();
                return mFragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
                View view = inflater.inflate(R.layout.fragment_transfer, container, false);
                transferButton = (Button) view.findViewById(R.id.transfer_button);
                amount= (TextView) view.findViewById(R.id.transfer_amount);
                final Spinner fromSpinner = (Spinner) view.findViewById(R.id.from_spinner);
                final Spinner toSpinner= (Spinner) view.findViewById(R.id.to_spinner);
                spinnerData = getActivity().getResources().getStringArray(R.array.transferSpinnerItems);
                TextView currency = (TextView) view.findViewById(R.id.transfer_currency);
                currency.setText(constants.getCurrency());
                transferButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                // With an empty field or no connection the click does nothing, and
                                // the button stays enabled.
                                if(amount.getText().length() != 0){
                                        if (NetworkController.isConnected(true, getActivity())) {
                                                // The button is disabled before the request is sent,
                                                // so further clicks start nothing until it is
                                                // re-enabled.
                                                transferButton.setEnabled(false);
                                                int fromPosition = fromSpinner.getSelectedItemPosition();
                                                int toPosition = toSpinner.getSelectedItemPosition();
                                                String  from = "Casino";
                                                String to = "Sport";
                                                // Only the from position decides the direction.
                                                // Position 0 sends Casino to Sport, and any other
                                                // position sends Sport to Casino. The to spinner's
                                                // choice is not read here.
                                                if(fromPosition != 0){
                                                        from = "Sport";
                                                        to = "Casino";
                                                }
                                                float value;
                                                try {
                                                        value = Float.parseFloat(amount.getText().toString());
                                                } catch (NumberFormatException e) {
                                                        transferButton.setEnabled(true);
                                                        return;
                                                }
                                                NetworkController.getNetworkController().initBalanceTransfer(value,from ,to);
                                        }
                                }
                        }
                });

                // Spinner Drop down elements
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(container.getContext(), R.layout.simple_spinner_item, spinnerData);
                // Drop down layout style
                dataAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
                // attaching data adapter to spinner
                fromSpinner.setAdapter(dataAdapter);

                // The initial to list drops item 0, matching the from spinner's default selection.
                spinnerDataAfterChange = removeItemFromArray(spinnerData, spinnerData[0]);

                toSpinnerAdapter = new ArrayAdapter<String>(container.getContext(), R.layout.simple_spinner_item, spinnerDataAfterChange);
                // Drop down layout style
                toSpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
                // attaching data adapter to spinner
                toSpinner.setAdapter(toSpinnerAdapter);

                ViewController.getViewController().setTransferFragment(this);

                fromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                System.out.println("From chooser");
                                // The to spinner gets a new adapter on every from selection, so
                                // its selection starts over. For labels [A, B, C] and from
                                // position 1, the to list becomes [A, C].
                                String[] from = removeItemFromArray(spinnerData, spinnerData[position]);

                                spinnerDataAfterChange = from;
                                toSpinnerAdapter = new ArrayAdapter<String>(container.getContext(), R.layout.simple_spinner_item, spinnerDataAfterChange);
                                // Drop down layout style
                                toSpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
                                // attaching data adapter to spinner
                                toSpinner.setAdapter(toSpinnerAdapter);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                });

                toSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                // This listener only prints a line when From and to are the same
                                // object. It changes no state.
                                String From = spinnerData[fromSpinner.getSelectedItemPosition()];
                                String to = spinnerDataAfterChange[position];

                                if(From == to){
                                        System.out.println("to chooser");
                                }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                });

                return view;
        }

        /**
         * Called with the transfer outcome. It shows an error dialog with errorMessage or a
         * success dialog, then clears the amount and re-enables the button on the UI thread in
         * both cases.
         */
        public  void requestResult(boolean hasError, String errorMessage){
                if(hasError){
                        DialogUtils.showErrorDialog(getActivity().getSupportFragmentManager(), errorMessage, false );
                }else{
                        DialogUtils.showSuccessDialog(getActivity().getSupportFragmentManager(), getActivity().getString(R.string.transfer_completed), false, false );
                }
                getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                amount.setText("");
                                transferButton.setEnabled(true);
                        }
                });
        }



        /**
         * Returns a new array with every entry equal to removeItem dropped and the rest kept in
         * order. arrayIn is left unchanged. If removeItem is absent, the result has the same
         * length and items as arrayIn.
         */
        private String[] removeItemFromArray(String[]arrayIn, String removeItem){
                List temp = new ArrayList();

                for(int i =0; i <arrayIn.length; i++){
                        if(!arrayIn[i].equals(removeItem)){
                                temp.add(arrayIn[i]);
                        }
                }
                return (String[]) temp.toArray(new String[temp.size()]);
        }


        @Override
        public WelcomeViewActivity getContext() {
                return context;
        }

        public void setContext(WelcomeViewActivity context) {
                this.context = context;
        }

        /**
         * Re-enables the button without clearing the amount, for callers outside this fragment.
         */
        public void enableTransferButton(){
                transferButton.setEnabled(true);
        }
}

/*
 * Shows the user's inbox messages in a list, taking them from the shared DataController and
 * falling back to a "no data" text when there are none. onCreateView binds the views, adds a
 * footer, loads the data through initInfo and registers the fragment with the ViewController. Both
 * initInfo and changeState end in drawMessagesItemsList, which builds or refreshes one adapter and
 * applies it on the UI thread. The ViewUpdater callbacks do nothing here.
 */
package com.renbevia.fantasysports.fragments.userFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.adapters.MessagesListAdapter;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.loginregistration.entity.Message;

import java.util.List;

public class InboxMessagesFragment extends Fragment implements ViewUpdater {

        private DataController dataController = DataController.getInstance();
        private TextView noDataLayout;
        private ListView messagesListView;
        private MessagesListAdapter messagesListAdapter;
        /**
         * Last list read from DataController. changeState changes its entries in place, so
         * initInfo must have loaded it first.
         */
        private List<Message> inboxMessagesList;
        public static  Fragment newInstance() {
                InboxMessagesFragment myFragment = new InboxMessagesFragment();
                return myFragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
                // Inflate the layout for this fragment
                View view=inflater.inflate(R.layout.fragment_inbox_messages, container, false);
                noDataLayout= (TextView) view.findViewById(R.id.no_data);
                messagesListView= (ListView) view.findViewById(R.id.messages_list);
                View footerView = inflater.inflate(R.layout.create_contest_footer_view, null, false);
                // The footer is added here, before drawMessagesItemsList sets the adapter, because
                // older ListView versions reject addFooterView after setAdapter.
                messagesListView.addFooterView(footerView);
                initInfo();
                ViewController.getViewController().setInboxMessagesFragment(this);
                return view;
        }


        /**
         * Reloads the list from DataController. A null or empty result shows the no-data text and
         * still asks the ViewController to refresh the messages view. A non-empty result redraws
         * the list.
         */
        public void initInfo() {

                inboxMessagesList = dataController.getInboxMessages();

                if (inboxMessagesList != null && inboxMessagesList.size() > 0) {
                        drawMessagesItemsList();
                } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                        ViewController.getViewController().updateMessagesView();
                }

        }

        private void drawMessagesItemsList() {
                // The fragment keeps one adapter. It is created on the first draw with true as its
                // third argument, where SentMessagesFragment passes false. Later draws only hand
                // it the new list.
                if (messagesListAdapter == null) {
                        messagesListAdapter = new MessagesListAdapter(inboxMessagesList, getActivity(), true);
                } else {
                        messagesListAdapter.setMessagesList(inboxMessagesList);
                }
                // View changes are posted to the UI thread, so this method can be reached from
                // other threads.
                getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                ViewController.getViewController().updateMessagesView();
                                noDataLayout.setVisibility(View.GONE);
                                messagesListView.setAdapter(messagesListAdapter);
                                messagesListAdapter.notifyDataSetChanged();
                        }
                });

        }

        /**
         * Empty ViewUpdater callback. Calls to this method and the three below change nothing in
         * this fragment.
         */
        @Override
        public void notifyViewUpdate() {

        }

        /**
         * Sets the checked flag of the message at position to "1" unless that message is an info
         * item, then redraws the list. Position indexes inboxMessagesList.
         */
        public void changeState(int position){
                for (int i=0;i<inboxMessagesList.size();i++ ){
                        if(!inboxMessagesList.get(position).isInfo()){
                                inboxMessagesList.get(position).setChecked("1");
                        }
                }
                drawMessagesItemsList();
        }

        @Override
        public void performAction(int action, String message) {

        }

        @Override
        public void showError(String error) {

        }

        @Override
        public void showToast(String errorMessage) {

        }


}

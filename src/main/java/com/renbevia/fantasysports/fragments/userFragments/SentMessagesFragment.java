/*
 * Shows the user's sent messages in a list filled from DataController, or a "no data" text when
 * there are none. onCreateView binds the views, adds a footer, loads the data through initInfo and
 * registers the fragment with the ViewController. drawMessagesItemsList keeps a single adapter and
 * applies it on the UI thread. The ViewUpdater callbacks do nothing.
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

public class SentMessagesFragment extends Fragment implements ViewUpdater {

        private DataController dataController = DataController.getInstance();
        private TextView noDataLayout;
        private ListView messagesListView;
        private MessagesListAdapter messagesListAdapter;
        private List<Message> sentMessagesList;

        public static  Fragment newInstance() {
                SentMessagesFragment myFragment = new SentMessagesFragment();
                return myFragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
                // Inflate the layout for this fragment
                View view=inflater.inflate(R.layout.fragment_sent_messages, container, false);
                noDataLayout= (TextView) view.findViewById(R.id.no_data);
                messagesListView= (ListView) view.findViewById(R.id.messages_list);
                View footerView = inflater.inflate(R.layout.create_contest_footer_view, null, false);
                // The footer goes on before any adapter is set, because older ListView versions
                // require that order.
                messagesListView.addFooterView(footerView);
                initInfo();
                ViewController.getViewController().setSentMessageFragment(this);
                return view;
        }

        /**
         * A null or empty list only shows the no-data text and does not notify the ViewController,
         * unlike the inbox. Otherwise the list is drawn.
         */
        public void initInfo() {

                sentMessagesList = dataController.getSentMessages();

                if (sentMessagesList != null && sentMessagesList.size() > 0) {
                        drawMessagesItemsList();
                } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                }

        }

        private void drawMessagesItemsList() {
                // The adapter is made once with false as its third argument, then reused with the
                // new list on later draws.
                if (messagesListAdapter == null) {
                        messagesListAdapter = new MessagesListAdapter(sentMessagesList, getActivity(), false);
                } else {
                        messagesListAdapter.setMessagesList(sentMessagesList);
                }
                // Posting to the UI thread lets this run even when initInfo is called off the main
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                noDataLayout.setVisibility(View.GONE);
                                messagesListView.setAdapter(messagesListAdapter);
                                messagesListAdapter.notifyDataSetChanged();
                        }
                });

        }

        /**
         * Empty callback. This method and the ones below have no effect.
         */
        @Override
        public void notifyViewUpdate() {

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

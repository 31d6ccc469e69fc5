/*
 * Shows inbox or sent messages as rows with the site name, subject, full date and the body
 * rendered from HTML. In the inbox a status dot shows unread messages in the accent colour and
 * read ones in the list background colour, while info messages may show a text label instead; sent
 * rows hide both status views and show a bottom view. Tapping a row hands the whole list to
 * DataController, opens ReadMessageActivity at the tapped position with the tab title, and for an
 * unread, non-info inbox message greys its dot and asks NetworkController to mark it read.
 */
package com.renbevia.fantasysports.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.ReadMessageActivity;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.NetworkController;
import com.renbevia.fantasysports.entities.AppConfig;
import com.renbevia.loginregistration.entity.Message;

import java.util.List;

public class MessagesListAdapter extends ArrayAdapter<Message> {

    private List<Message> messagesList;
    /**
     * A single holder field shared by all rows and reassigned in each getView call; the click
     * listener does not use it and finds its dot through the captured row view instead.
     */
    private ViewHolder vHolder;
    private Activity context;
    private DataController dataController = DataController.getInstance();
    private GradientDrawable background;
    private int statusActiveColor;
    private int statusPassivelColor;
    private Resources resources;
    private boolean isFromInbox;
    private LayoutInflater inflater;

    public MessagesListAdapter(List<Message> messagesList, Activity context, boolean isFromInbox) {
        super(context, R.layout.fragment_inbox_messages, messagesList);
        this.context = context;
        this.messagesList = messagesList;
        this.isFromInbox = isFromInbox;
        // Colours come from DataController's resources and are resolved once, not per row.
        resources = DataController.getResources();
        statusActiveColor = resources.getColor(R.color.accent1);
        statusPassivelColor = resources.getColor(R.color.list_item_back_color);
        inflater = context.getLayoutInflater();
    }

    public void setMessagesList(List<Message> messagesList) {
        this.messagesList = messagesList;
    }

    @Override
    public int getCount() {
        return this.messagesList.size();
    }

    @Override
    public Message getItem(int i) {
        return this.messagesList.get(i);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final Message currentItem = getItem(position);
        messagesList.get(messagesList.size() - 1).getBody();
        /*Check for  convertView.
         * We re going to initialise our vHolder class so that it fits all
         * related items.
         * */
        if (view == null) {
            vHolder = new ViewHolder();
            view = inflater.inflate(R.layout.messages_list_item_view, null);
            vHolder.statusTextView = (TextView) view.findViewById(R.id.status_text_view);
            vHolder.statusImageView = (ImageView) view.findViewById(R.id.status_image_view);
            vHolder.inboxMsgGroupTitleText = (TextView) view.findViewById(R.id.message_title);
            vHolder.inboxMsgGroupDataText = (TextView) view.findViewById(R.id.message_date);
            vHolder.inboxMsgGroupSubjectText = (TextView) view.findViewById(R.id.message_subject);
            vHolder.inboxMsgCroupContentText = (TextView) view.findViewById(R.id.message_content);
            vHolder.mainLayout = (com.rey.material.widget.TextView) view.findViewById(R.id.main_view);
            vHolder.bottomView = view.findViewById(R.id.item_bottom_view);
            view.setTag(vHolder);
        } else {
            // view the tag that stores the vHolder
            vHolder = (ViewHolder) view.getTag();
        }

        // The dot's background must be a GradientDrawable, or this cast throws ClassCastException.
        background = (GradientDrawable) vHolder.statusImageView.getBackground();
        if (isFromInbox) {
            // A null checked value means the message has no read state, so the dot is not used for
            // it.
            if (currentItem.getChecked() != null) {
                vHolder.statusTextView.setVisibility(View.GONE);
                vHolder.statusImageView.setVisibility(View.VISIBLE);
                // Read messages fade to the list background colour; unread ones keep the accent
                // colour.
                if (currentItem.isChecked()) {
                    background.setColor(statusPassivelColor);
                } else {
                    background.setColor(statusActiveColor);
                }
            } else {
                currentItem.setChecked(null);
                // Info messages show the text label, and the dot becomes INVISIBLE rather than
                // GONE, so it still takes up its space.
                if (currentItem.isInfo()) {
                    vHolder.statusTextView.setVisibility(View.VISIBLE);
                    vHolder.statusImageView.setVisibility(View.INVISIBLE);
                }
            }
            vHolder.bottomView.setVisibility(View.GONE);
        } else {
            vHolder.statusTextView.setVisibility(View.GONE);
            vHolder.statusImageView.setVisibility(View.GONE);
            vHolder.bottomView.setVisibility(View.VISIBLE);
        }

        AppConfig.MainConfig mainConfig = DataController.getInstance().getAppConfig().getMain();
        // The site name is set only when the app config has a main section.
        if (mainConfig != null) {
            vHolder.inboxMsgGroupTitleText.setText(mainConfig.getSiteName());
        }
        vHolder.inboxMsgGroupSubjectText.setText(currentItem.getSubject());
        vHolder.inboxMsgGroupDataText.setText(currentItem.getDateFull());

        // Html.fromHtml turns the body's markup into styled text for the one-line preview.
        vHolder.inboxMsgCroupContentText.setText(Html.fromHtml(currentItem.getBody()));
        // Captured so the listener can reach this row's status image when it is tapped.
        final View convertView = view;
        vHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ReadMessageActivity is given the shared list through DataController plus the
                // index under "ItemPosition".
                dataController.setMessageList(messagesList);
                final Intent intent = new Intent(context, ReadMessageActivity.class);
                intent.putExtra("ItemPosition", position);
                intent.putExtra("isFromInbox", isFromInbox);
                if (isFromInbox) {
                    intent.putExtra("FragmentTitle", resources.getString(R.string.tab_inbox));
                    // isInfo is tested first, so isChecked is only reached for messages that are
                    // not info messages.
                    if (!currentItem.isInfo() && !currentItem.isChecked()) {
                        ImageView clickedStatusImageView = (ImageView) convertView.findViewById(R.id.status_image_view);
                        GradientDrawable clickedBackground = (GradientDrawable) clickedStatusImageView.getBackground();
                        // The dot is greyed at once, without waiting for the server to record the
                        // read.
                        clickedBackground.setColor(statusPassivelColor);
                        NetworkController.getNetworkController().readUserMessage(getItem(position).getId());
                    }
                } else {
                    intent.putExtra("FragmentTitle", resources.getString(R.string.tab_sent));
                }

                context.startActivity(intent);
            }
        });

        return view;
    }

    class ViewHolder {
        private TextView statusTextView;
        private ImageView statusImageView;
        private TextView inboxMsgGroupTitleText;
        private TextView inboxMsgGroupDataText;
        private TextView inboxMsgGroupSubjectText;
        private TextView inboxMsgCroupContentText;
        com.rey.material.widget.TextView mainLayout;
        View bottomView;
    }

}

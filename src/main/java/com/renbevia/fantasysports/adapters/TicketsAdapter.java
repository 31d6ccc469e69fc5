/*
 * Lists tickets in a RecyclerView with each ticket's name and count, disables both texts when the
 * ticket's contest count is 0, and passes a tap on the name to the OnTicketSelectedListener given
 * at construction.
 */
package com.renbevia.fantasysports.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.entities.Ticket;
import com.rey.material.widget.TextView;

import java.util.List;

/**
 * Rows follow the list's order; the list is held by reference, so changes made through it need a
 * matching notify call on this adapter.
 */
public class TicketsAdapter extends RecyclerView.Adapter<TicketsAdapter.TicketVH> {

    private List<Ticket> mTickets;
    private Context mContext;
    private OnTicketSelectedListener mListener;

    public TicketsAdapter(Context context, List<Ticket> objects, OnTicketSelectedListener listener) {
        this.mTickets = objects;
        mContext = context;
        mListener = listener;
    }

    @Override
    public TicketVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TicketVH(LayoutInflater.from(mContext).inflate(R.layout.ticket_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TicketVH holder, int position) {
        final Ticket currentTicket = mTickets.get(position);
        holder.mNameTxt.setText(currentTicket.getName());
        holder.mCountTxt.setText(currentTicket.getCount() + "");
        // A contest count of 0 disables both texts; the click listener below is attached either
        // way.
        holder.mNameTxt.setEnabled(currentTicket.getContestCount() != 0);
        holder.mCountTxt.setEnabled(currentTicket.getContestCount() != 0);
        // A new listener is set on each bind so that it captures this position's ticket, replacing
        // the one left from the holder's previous row.
        holder.mNameTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onTicketSelected(currentTicket);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mTickets.size();
    }

    /**
     * The name uses the com.rey.material TextView and the count uses the platform TextView; each
     * cast must match the widget declared in ticket_item.
     */
    class TicketVH extends RecyclerView.ViewHolder {

        TextView mNameTxt;
        android.widget.TextView mCountTxt;

        TicketVH(View itemView) {
            super(itemView);
            mNameTxt = (TextView) itemView.findViewById(R.id.ticket_name_txt);
            mCountTxt = (android.widget.TextView) itemView.findViewById(R.id.ticket_count_txt);
        }
    }

    public interface OnTicketSelectedListener {
        void onTicketSelected(Ticket ticket);
    }
}

/*
 * Lists the user's tickets, redeems promo codes, and handles a ticket tap in one of two ways.
 * getTickets runs on every resume and after a promo code is accepted. It parses the response into
 * DataController and binds a TicketsAdapter built from that data. If the activity was started with
 * the is_from_pitch extra, tapping a ticket adds it to the lineup DataController holds for saving,
 * sends the team request, then finishes the activity. Otherwise tapping pushes a
 * TicketContestsFragment for that ticket. A loading overlay, animContent, fades out when requests
 * complete and fades in while a team request runs.
 */
package com.renbevia.fantasysports.fragments.tickets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.TicketActivity;
import com.renbevia.fantasysports.adapters.TicketsAdapter;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.entities.Ticket;
import com.renbevia.fantasysports.entities.lobby.Contest;
import com.renbevia.fantasysports.interfaces.OnDialogButtonsListener;
import com.renbevia.fantasysports.interfaces.OnRequestCompleteListener;
import com.renbevia.fantasysports.network.rest.CallModels;
import com.renbevia.fantasysports.rest.RestAdapter;
import com.renbevia.fantasysports.rest.models.CreateLineupRestModel;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.renbevia.fantasysports.utils.LoadAnimation;
import com.renbevia.fantasysports.utils.RequestUtils;
import com.renbevia.fantasysports.utils.ResponseParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketListFragment extends Fragment implements TicketsAdapter.OnTicketSelectedListener {

    private Button mEnterPromoCode;
    private RecyclerView mTicketsRv;
    /**
     * Loading overlay driven by LoadAnimation; showContentOrLoadingIndicator fades it in and out.
     */
    private LinearLayout animContent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tickets_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            TextView title = getActivity().findViewById(R.id.title);
            title.setText(R.string.ticket);
        }
        // Refetched on every resume, so returning from the contests screen shows current tickets.
        getTickets();
    }

    private void initListeners() {
        mEnterPromoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPromoCodeDialog();
            }
        });
    }

    private void openPromoCodeDialog() {

        // The request is sent only when the dialog reports Apply, with the code the user typed.
        DialogUtils.showEnterPromoCodeDialog(getContext(), new OnDialogButtonsListener() {
            @Override
            public void onApplySelected(String promoCode) {
                RestAdapter.getServiceClass(getContext())
                        .checkPromoCode(
                                "application/json",
                                DataController.getInstance().getSelectedLanguage(),
                                "Bearer " + DataController.getInstance().getAccessToken(),
                                promoCode)
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                    ResponseBody body = response.body();
                                    // Unlike getTickets, a non-2xx response's error body is also
                                    // parsed, so the server's errorMessage can be shown to the
                                    // user.
                                    if (!response.isSuccessful()) {
                                        body = response.errorBody();
                                    }

                                    if (body == null) return;

                                    JSONObject jsonObject = new JSONObject(body.string());
                                    if (jsonObject.isNull("errorMessage")) {
                                        // An accepted code reloads the ticket list; that request's
                                        // callback fades the overlay out again.
                                        getTickets();
                                    } else {
                                        String errorMessage = jsonObject.optString("errorMessage");
                                        ViewController.getViewController().showErrorMessage(errorMessage);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Runs after a parse, and also after a caught JSON or IO error.
                                showContentOrLoadingIndicator(true);
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                System.out.println("Get Promo code Failure error:  " + t.getMessage());
                                showContentOrLoadingIndicator(true);
                            }
                        });
            }
        });
    }

    private void initViews(@NonNull View view) {
        mEnterPromoCode = view.findViewById(R.id.enter_promo_code_btn);
        mTicketsRv = view.findViewById(R.id.tickets_rv);
        mTicketsRv.setLayoutManager(new LinearLayoutManager(getContext()));
        animContent = view.findViewById(R.id.load_content);
        // The overlay's animation is stopped later through the static LoadAnimation.endAnimation.
        new LoadAnimation(animContent);
    }

    private void getTickets() {
        RestAdapter.getServiceClass(getContext()).getTickets(
                "application/json",
                DataController.getInstance().getSelectedLanguage(),
                "Bearer " + DataController.getInstance().getAccessToken())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                ResponseBody body = response.body();
                                if (body == null) return;
                                JSONObject jsonObject = new JSONObject(body.string());
                                if (jsonObject.isNull("errorMessage")) {
                                    // parseTickets stores the tickets in DataController, and
                                    // initRecyclerViewData reads them back, so this order is
                                    // required; a missing result is passed as the string "null".
                                    ResponseParser.getInstance().parseTickets(jsonObject.optString("result", "null"));
                                    initRecyclerViewData();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        } else {
                            System.out.println("Get tickets Failure error:  " + response.errorBody());
                        }
                        // Reached after successful, non-2xx and caught-exception responses alike,
                        // so the overlay clears whatever the outcome.
                        showContentOrLoadingIndicator(true);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        System.out.println("Get tickets Failure error:  " + t.getMessage());
                        showContentOrLoadingIndicator(true);
                    }
                });
    }

    private void initRecyclerViewData() {
        final List<Ticket> tickets = DataController.getInstance().getTickets();
        // A new adapter is built on each load, with this fragment as the listener for ticket taps.
        mTicketsRv.setAdapter(new TicketsAdapter(getContext(), tickets, this));
    }

    @Override
    public void onTicketSelected(Ticket ticket) {
        // The is_from_pitch extra defaults to false, so only an activity started with it set true
        // applies the ticket straight to the pending lineup.
        if (getActivity() != null && getActivity().getIntent().getBooleanExtra("is_from_pitch", false)) {
            // Shows the overlay while the team request is in flight.
            showContentOrLoadingIndicator(false);
            Contest contest = DataController.getInstance().getContestReadyToSave();
            ArrayList<Ticket> tickets = new ArrayList<>();
            // Exactly one ticket, the tapped one, goes into the lineup model.
            tickets.add(ticket);
            CreateLineupRestModel restModel = CallModels.getContestWithTickets(DataController.getInstance().getStringEntityReadyToSave(), tickets);
            // Read from DataController and passed unchanged to createTeamCall.
            boolean isReadyToUpdate = DataController.getInstance().isReadyToUpdate();
            RequestUtils.createTeamCall(getContext(), restModel, contest, isReadyToUpdate, new OnRequestCompleteListener() {
                @Override
                public void onRequestDone(boolean isSuccess, Contest contest) {
                    // Runs whether isSuccess is true or false: the overlay is hidden and the
                    // activity closes.
                    showContentOrLoadingIndicator(true);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
        } else if (getActivity() != null) {
            ((TicketActivity) getActivity()).pushFragment(TicketContestsFragment.newInstance(ticket), true);
        }
    }

    /**
     * The flag refers to the content, not the overlay. true fades animContent from its current
     * alpha to 0 over 1000 ms, then sets it to GONE and stops LoadAnimation. false makes it
     * visible at alpha 0 and fades it to 1 over 1000 ms.
     */
    private void showContentOrLoadingIndicator(boolean show) {
        if (show) {
            animContent.animate().alpha(0f).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animContent.setVisibility(View.GONE);
                    LoadAnimation.endAnimation();
                }
            });
        } else {
            animContent.setAlpha(0f);
            animContent.setVisibility(View.VISIBLE);
            // Clearing the listener stops a fade-out's end callback from hiding the overlay that
            // is being faded in.
            animContent.animate().alpha(1f).setDuration(1000).setListener(null);
        }
    }
}

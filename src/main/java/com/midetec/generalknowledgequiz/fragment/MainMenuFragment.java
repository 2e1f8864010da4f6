/*
 * Shows the main menu and routes every button tap through the single onClick. Instruction,
 * settings and privacy start their activities. The language button is passed to the
 * MainMenuListener set from outside. Exit opens a confirmation dialog that can finish the host
 * activity. Instruction and settings taps first play sound and vibration when the preferences
 * allow.
 */
package com.midetec.generalknowledgequiz.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.midetec.generalknowledgequiz.GameState;
import com.midetec.generalknowledgequiz.R;
import com.midetec.generalknowledgequiz.activity.InstructionActivity;
import com.midetec.generalknowledgequiz.activity.SettingActivity;
import com.midetec.generalknowledgequiz.helper.PreferenceHelper;
import com.midetec.generalknowledgequiz.privacy_policy;

public class MainMenuFragment extends Fragment implements View.OnClickListener {

    public interface MainMenuListener {
        void onLanguageSelected();
    }


    /**
     * Does nothing when getActivity() returns null.
     */
    private void closeActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mainmenu, container, false);
        // Each id here must exist in fragment_mainmenu, because the findViewById result is used
        // without a null check.
        int buttonId[] = new int[] { R.id.instruction , R.id.setting1, R.id.english, R.id.privacy ,R.id.exit};

        for (int id : buttonId) {
            view.findViewById(id).setOnClickListener(this);
        }

        return view;
    }

    /**
     * Stays null until setListener is called; the english button calls it without a check, so it
     * must be set before that tap.
     */
    private MainMenuListener listener = null;

    public void setListener(MainMenuListener listener) {
        this.listener = listener;
    }

    public void onClick(View v) {
        Intent intent = null;

        switch (v.getId()) {

            case R.id.instruction:
                // Records that the instructions were seen before they are launched.
                PreferenceHelper.setInstructionSeen(getContext(), true);
                if (PreferenceHelper.isSoundEnabled(getContext())) {
                    GameState.playSound(getContext());
                }
                if (PreferenceHelper.isVibrationEnabled(getContext())) {
                    GameState.vibrate(getContext(),100);
                }
                intent = new Intent(getActivity(), InstructionActivity.class);
                break;

            case R.id.setting1:
                if (PreferenceHelper.isSoundEnabled(getContext())) {
                    GameState.playSound(getContext());
                }
                if (PreferenceHelper.isVibrationEnabled(getContext())) {
                    GameState.vibrate(getContext(),100);
                }
                intent = new Intent(getActivity(), SettingActivity.class);

                break;

            // Unlike instruction and settings, this tap plays no sound or vibration.
            case R.id.privacy:
                intent = new Intent(getActivity(), privacy_policy.class);
                break;

            case R.id.english:
                // Returns instead of breaking, so no activity is started for this button.
                listener.onLanguageSelected();
                return;

            case R.id.exit:
                View alertView1 = LayoutInflater.from(getContext()).inflate(R.layout.prompt2, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setView(alertView1);
                final AlertDialog dialog1 = builder.create();
                Button exit = alertView1.findViewById(R.id.exitss);
                // Confirming finishes the host activity through closeActivity.
                exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeActivity();
                    }
                });
                Button no = alertView1.findViewById(R.id.nooo);
                no.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        dialog1.dismiss();

                    }

                });

                dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(0));

                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(0));

                dialog1.show();
                // Not cancelable, so only the two buttons close the dialog; back presses and
                // outside taps are ignored.
                dialog1.setCancelable(false);

                return;
            // Unlisted ids return here, so startActivity only receives an intent set by one of the
            // three breaking cases.
            default:
                return;
        }// close switch-case

        startActivity(intent);

    }
}

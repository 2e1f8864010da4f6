/*
 * Builds the level list screen: onCreateView reads the unlocked level from preferences, creates
 * one Level per index up to GameState.levelCount, and hands them to the inner LevelAdapter shown
 * in a vertical RecyclerView. Each bound card shows an open or closed lock icon. Tapping an
 * unlocked card records the level number in GameState.selectedLevel and swaps a QuizFragment into
 * the activity's fragment container on the back stack. The back button pops that stack. The
 * settings button plays sound and vibration as the preferences allow, then opens SettingActivity.
 */
package com.midetec.generalknowledgequiz.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midetec.generalknowledgequiz.AppController;
import com.midetec.generalknowledgequiz.GameState;
import com.midetec.generalknowledgequiz.R;
import com.midetec.generalknowledgequiz.activity.MainActivity;
import com.midetec.generalknowledgequiz.activity.SettingActivity;
import com.midetec.generalknowledgequiz.helper.PreferenceHelper;
import com.midetec.generalknowledgequiz.model.Level;

import java.util.ArrayList;
import java.util.List;

public class LevelSelectFragment extends Fragment  {

    /**
     * Refreshed from preferences on every onCreateView before the levels are built; the adapter
     * keeps its own field with the same name.
     */
    private static int unlockedLevel = 1;

    public static Context appContext;
    LevelAdapter adapter;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    /**
     * One entry per level, where list index i is also the card position i.
     */
    List<Level> levels;
    ImageView backButton, settingButton;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lock_fragment, container, false);
        // Kept in a public static field, so the value stays set after this fragment's view is
        // gone; the application context, so no closed activity is held.
        appContext = getActivity().getApplicationContext();

        backButton = rootView.findViewById(R.id.back);
        settingButton =  rootView.findViewById(R.id.setting);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The same value goes into every Level, and each card later compares it with its own
        // position.
        unlockedLevel  = PreferenceHelper.getUnlockedLevel( appContext); // get current unlocked level from preferences
        getActivity().setTitle(getString(R.string.select_level));
        levels  = new ArrayList<>();

        //add levels to list
        for (int i=0; i < GameState.levelCount; i++) {
            // For i = 0 this gives id "0" and title "Level : 1", so the shown number is always one
            // more than the index.
            Level level = new Level("" + i, "Level : " + (i + 1), unlockedLevel);
            levels.add(level);
        }

        adapter = new LevelAdapter(getActivity(), levels);

        recyclerView.setAdapter(adapter);




        // Back pops the hosting activity's fragment back stack.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();

                // Runs only when the back stack count is zero after popBackStack(). The
                // IllegalStateException is caught and printed so the click does not crash.
                if(getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    try {
                        AppController.onBackStackEmpty();
                    }
                    catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

        settingButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sound and vibration are each gated by their own preference before the settings
                // screen opens; 100 is passed to vibrate as given.
                if (PreferenceHelper.isSoundEnabled(getActivity())){
                    GameState.playSound(getActivity());
                }
                if (PreferenceHelper.isVibrationEnabled(getActivity())) {
                    GameState.vibrate(getActivity(), 100);
                }

                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                // Called right after startActivity so the open_next and close_next animations
                // replace the default transition.
                getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_next);
            }
        });

        return rootView;

    }



    /**
     * Binds the level list to lock_item cards and decides on each tap whether to open the quiz or
     * show a toast.
     */
    public class LevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Activity activity;

        private List<Level> levels;
        /**
         * Created once with the adapter and reused for every tap on an unlocked card.
         */
        public QuizFragment quizFragment = new QuizFragment();
        /**
         * Shadows the fragment's static field and is re-read from preferences on each bind; the
         * click check uses whatever value the latest bind stored.
         */
        private int unlockedLevel = 1;

        public class LevelViewHolder extends RecyclerView.ViewHolder {

            TextView titleText;
            TextView questionCountText;
            ImageView lockIcon;
            CardView cardView;

            public LevelViewHolder(View itemView) {

                super(itemView);
                titleText = itemView.findViewById(R.id.item_title);
                questionCountText = itemView.findViewById(R.id.question_no);
                lockIcon = itemView.findViewById(R.id.lock);
                cardView= itemView.findViewById(R.id.cardView);
            }
        }// close viewholder


        public LevelAdapter(Activity activity, List<Level> levels) {
            this.levels = levels;
            this.activity = activity;
        }


        @Override
        public int getItemCount() {
            return levels.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lock_item, parent, false);
            LevelViewHolder holder = new LevelViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            LevelViewHolder holder = (LevelViewHolder) viewHolder;
            unlockedLevel = PreferenceHelper.getUnlockedLevel( activity);// get current unlocked level from preferences

            Level level = levels.get(position);
            holder.titleText.setText(level.getTitle());
            // Every card shows the same question count text.
            holder.questionCountText.setText("que : 10");

            // Positions are zero-based and levels one-based: with an unlocked level of 3,
            // positions 0 to 2 show the open lock and position 3 onward shows the closed one.
            if (level.getUnlockedLevel() >= position + 1) {
                holder.lockIcon.setImageResource(R.drawable.unlock);
            } else {
                holder.lockIcon.setImageResource(R.drawable.lock);
            }

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (PreferenceHelper.isSoundEnabled(activity)){
                        GameState.playSound(activity);
                    }
                    if (PreferenceHelper.isVibrationEnabled(activity)) {
                        GameState.vibrate(activity,100);
                    }
                    // Set before the lock check, so a tap on a locked card still changes the
                    // selected level.
                    GameState.selectedLevel = position + 1;
                    // Uses the adapter's preference value rather than the value stored in the
                    // Level, with the same one-based comparison as the icon.
                    if (unlockedLevel >= position + 1) {//check if the level is unlocked

                        // The cast requires the host activity to be a MainActivity.
                        FragmentManager fragmentManager = ((MainActivity) activity).getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        // Replacing and adding to the back stack means popping the quiz returns to
                        // this level list.
                        transaction.replace(R.id.fragment_container, quizFragment, "fragment");
                        transaction.addToBackStack("tag");
                        transaction.commit();
                        } else
                            {
                        Toast.makeText(activity, "Level is Locked", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }



}

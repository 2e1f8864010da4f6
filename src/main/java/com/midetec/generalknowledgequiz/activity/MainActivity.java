/*
 * Launcher screen that hosts the menu and the level list as fragments in one container. onCreate
 * starts music when it is enabled and shows the menu, and choosing play in the menu swaps in the
 * level list with a back stack entry.
 */
package com.midetec.generalknowledgequiz.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.midetec.generalknowledgequiz.AppController;
import com.midetec.generalknowledgequiz.R;
import com.midetec.generalknowledgequiz.fragment.LevelSelectFragment;
import com.midetec.generalknowledgequiz.fragment.MainMenuFragment;
import com.midetec.generalknowledgequiz.helper.PreferenceHelper;

public class MainActivity extends AppCompatActivity implements MainMenuFragment.MainMenuListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Stored so AppController.onBackStackEmpty can finish this activity.
        AppController.currentActivity = this;
        if (PreferenceHelper.isMusicEnabled(this)) {
            AppController.playMusic();
        }

        MainMenuFragment menu = new MainMenuFragment();
        menu.setListener(this);
        // No back stack entry is added here, so the menu is the bottom screen and back from it
        // leaves the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, menu).commit();
    }

    /**
     * Shows the level list over the menu; back returns to the menu.
     */
    @Override
    public void onLanguageSelected() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new LevelSelectFragment())
                .addToBackStack(null)
                .commit();
    }
}

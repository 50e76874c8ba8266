/*
 * Activity for a video player screen: on creation it inflates the player layout, finds the
 * VideoPlayerView, sets its title from the launching intent's "title" extra and registers itself
 * as the player's screen-mode listener. The screen-mode callback and ListenerNavReceiver have
 * empty bodies here.
 */
package net.ralrivel.dayi.im.phone.student.whiteboard.controller;

import android.content.Intent;
import android.os.Bundle;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;

import net.ralrivel.dayi.whiteboard.components.listener.IOnScreenModeChangeListener;
import net.ralrivel.dayi.whiteboard.components.observer.BaseEvent;
import net.ralrivel.dayi.whiteboard.components.views.VideoPlayerView;

public class PlayerActivity extends BaseActivity implements
        IOnScreenModeChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // The cast requires the videoplayer view in activity_player to be a VideoPlayerView, or
        // onCreate throws.
        VideoPlayerView vpView = (VideoPlayerView) this
                .findViewById(R.id.videoplayer);
        String title = getIntent().getStringExtra("title");
        getIntent().getStringArrayListExtra(
                "audioFiles");
        getIntent().getStringArrayListExtra(
                "actionFiles");
        vpView.setTitle(title);
        vpView.addOnScreenModeChangeListener(this);
    }

    @Override
    public void ListenerNavReceiver(Intent intent) {

    }

    @Override
    public void onScreenModeChange(BaseEvent e) {

    }

}

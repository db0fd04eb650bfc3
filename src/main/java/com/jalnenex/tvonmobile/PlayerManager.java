/*
 * Wraps one ExoPlayer that is bound to a PlayerView. init releases any earlier player, builds a
 * new one, attaches it to the view and starts loading the given URL. It also remembers that URL,
 * so callers can still read it after the player is released. release and reset both drop the
 * current player, and GetPlayer returns null until the next init.
 */
package com.jalnenex.tvonmobile;

import android.app.Activity;
import android.content.Context;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

public class PlayerManager {

    private final Context m_Context;
    private SimpleExoPlayer m_Player = null;
    /**
     * This value survives release, so GetContentsVideoUrl still returns the last URL while no
     * player exists. It stays an empty string until the first init.
     */
    private String m_strContentsVideoUrl = "";

    public PlayerManager(Context context) {
        m_Context = context;
    }

    public void init(Activity activity, PlayerView playerView, String strVideoUrl, String bIMA_Ads) {
        // Releasing first means a repeated init never leaves an earlier player running next to the
        // new one.
        release();
        m_strContentsVideoUrl = strVideoUrl;

        // IMA 광고 확장은 제공되지 않으므로 bIMA_Ads 와 관계없이 광고 없이 재생한다
        m_Player = new SimpleExoPlayer.Builder(m_Context).build();
        playerView.setPlayer(m_Player);
        // .m3u8 은 HLS, 그 밖에는 progressive 로 재생 (DefaultMediaSourceFactory)
        m_Player.setMediaItem(MediaItem.fromUri(strVideoUrl));
        m_Player.setPlayWhenReady(true);
        // prepare comes after the media item and play-when-ready are set, so playback starts by
        // itself once the player reaches the ready state.
        m_Player.prepare();
    }

    public void reset() {
        release();
    }

    public void release() {
        if (m_Player != null) {
            m_Player.release();
            // Nulling the field makes a second release do nothing and lets GetPlayer report that
            // no player exists.
            m_Player = null;
        }
    }

    public SimpleExoPlayer GetPlayer() {
        return m_Player;
    }

    public String GetContentsVideoUrl() {
        return m_strContentsVideoUrl;
    }
}

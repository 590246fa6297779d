/*
 * Renders a voice-note message row in a conversation and drives its playback controls. The
 * constructor finds the views and calls bindPacket, and rebind and updateMessage call it again
 * when the packet changes. bindPacket puts the control button into one of three states: a transfer
 * in progress (cancel), a playable note (play or pause, with seek bar and waveform), or a note not
 * yet available (upload or download). Playback goes through a VoiceNotePlayer. That is a fresh
 * player bound to the packet, or the shared VoiceNotePlayer.instance when this packet is the one
 * playing. A static LRU cache keyed by the packet's connection is read as the saved seek position,
 * so the position outlives a single row.
 */
package com.quanotor;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedor.MediaData;
import com.lanvedor.util.LruCache2;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.MirroredInsetDrawable;
import com.quanotor.protocol.Packet;

import java.io.File;

public class ConversationRowAudio extends ConversationRow
{
    private final ImageButton controlButton;
    private final ImageView pictureView;
    private final ImageView pictureInGroup;
    private final ImageView iconView;
    private final CircularProgressBar progressBar;
    private final VoiceNoteSeekBar seekBar;
    private final TextView descriptionView;
    private final TextView durationView;
    /**
     * Created lazily in bindPacket, and only when the layout has a visualizer_frame, so it can
     * stay null and every use checks it first.
     */
    private WaveformVisualizerView visualizer;
    /**
     * Assigned only on bindPacket's playable branch. playAudio and onRowBound use it directly, so
     * they depend on that branch having run.
     */
    private VoiceNotePlayer voiceNotePlayer;
    /**
     * The listeners are created once per row and reused across rebinds. A rebind only changes
     * which one is attached to controlButton.
     */
    private View.OnClickListener audioRowClickListener = new AudioRowClickListener(this);
    private View.OnClickListener playClickListener = new ConversationRowAudioClickListener(this);
    private View.OnClickListener downloadClickListener = new AudioDownloadClickListener(this);
    private View.OnClickListener audioRowClickListener2 = new AudioRowClickListener2(this);
    /**
     * Shared by every audio row, with room for 250 entries. clearCache empties it for all rows at
     * once.
     */
    private static LruCache2 cache = new LruCache2(250);

    ConversationRowAudio(Context context, Packet packet)
    {
        super(context, packet);

        this.controlButton = ((ImageButton)findViewById(R.id.control_btn));
        this.pictureView = ((ImageView)findViewById(R.id.picture));
        this.pictureInGroup = ((ImageView)findViewById(R.id.picture_in_group));
        this.iconView = ((ImageView)findViewById(R.id.icon));
        this.progressBar = ((CircularProgressBar)findViewById(R.id.progress_bar_1));
        // The scale is 0–100 because transfer progress is passed in as a percentage in bindPacket.
        this.progressBar.setMax(100);
        this.progressBar.setProgressBarColor(context.getResources().getColor(R.color.media_message_progress_determinate));
        // As an ARGB int this is 0x20000000: black at alpha 0x20, a faint translucent track behind
        // the progress arc.
        this.progressBar.setProgressBarBackgroundColor(536870912);
        this.seekBar = ((VoiceNoteSeekBar)findViewById(R.id.audio_seekbar));
        this.seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        this.descriptionView = ((TextView)findViewById(R.id.description));
        this.durationView = ((TextView)findViewById(R.id.duration));

        // Binding runs last so that every view field above is already assigned.
        bindPacket(packet);
    }

    /**
     * The static accessors let the separate listener classes reach this row's private views and
     * player.
     */
    static TextView getDurationView(ConversationRowAudio row)
    {
        return row.durationView;
    }

    public static void clearCache()
    {
        cache.clear();
    }

    static LruCache2 getCache()
    {
        return cache;
    }

    static void showIconFor(ConversationRowAudio row)
    {
        row.showIcon();
    }

    static VoiceNoteSeekBar getSeekBar(ConversationRowAudio row)
    {
        return row.seekBar;
    }

    static WaveformVisualizerView getVisualizer(ConversationRowAudio row)
    {
        return row.visualizer;
    }

    static void showVisualizerFor(ConversationRowAudio row)
    {
        row.showVisualizer();
    }

    static VoiceNotePlayer getVoiceNotePlayer(ConversationRowAudio row)
    {
        return row.voiceNotePlayer;
    }

    static ImageButton getControlButton(ConversationRowAudio row)
    {
        return row.controlButton;
    }

    private void bindPacket(Packet packet) {
        // When App.debugFlag is zero, each labeled break leaves a branch once its own work is
        // done. When it is nonzero, execution falls into the later branches, which overwrite the
        // earlier settings.
        int i = App.debugFlag;
        MediaData mediaData = (MediaData)packet.payload;

        // The else belongs to the inner if, so rows from me leave both picture views as they are.
        // Other rows show pictureInGroup when outgoing and pictureView otherwise.
        if (!packet.connection.fromMe)
            if (this.outgoing) {
                this.pictureInGroup.setVisibility(View.VISIBLE);
                this.pictureView.setVisibility(View.GONE);
                if (i != 0) {
                    this.pictureInGroup.setVisibility(View.GONE);
                    this.pictureView.setVisibility(View.VISIBLE);
                }
            } else {
                this.pictureInGroup.setVisibility(View.GONE);
                this.pictureView.setVisibility(View.VISIBLE);
            }
        // These defaults are reset on every bind because a row can be rebound to a different
        // packet and must not keep the previous state.
        this.descriptionView.setVisibility(View.GONE);
        this.seekBar.setProgressColor(0);
        this.progressBar.setVisibility(View.GONE);
        // The top padding is 8dp converted to pixels; at density 2.0 that is 16 px.
        if (this.outgoing && !packet.connection.fromMe)
            findViewById(R.id.controls).setPadding(0, (int)(8.0F * DisplayScale.getInstance().density), 0, 0);

        // packet.channel is used below as the duration in seconds. When it is zero it is read from
        // the file and stored back, so later binds skip the lookup.
        if (packet.channel == 0)
            packet.channel = MediaUtils.getVideoDuration(mediaData.file);

        // The labeled block lets each control state leave with break controls and go straight to
        // the duration label.
        controls:
        {
            // upload or download is in progress
            if (mediaData.transferring)
            {
                this.progressBar.setVisibility(View.VISIBLE);
                // A spinner is shown at 0 or 100 percent, where there is no partial progress to
                // draw.
                this.progressBar.setIndeterminate(mediaData.progress == 0L || mediaData.progress == 100L);
                this.progressBar.setProgress((int)mediaData.progress);
                this.descriptionView.setVisibility(View.VISIBLE);
                this.controlButton.setImageResource(R.drawable.inline_audio_cancel);
                this.controlButton.setOnClickListener(this.audioRowClickListener);
                if (i == 0)
                    break controls;
            }

            // The note is playable once transferred. It is also playable when it is my own packet,
            // still running, sent to a non-group chat.
            if (mediaData.transferred || (packet.running && packet.connection.fromMe && !Contact.isGroupJid(packet.connection.remoteJid)))
            {
                this.seekBar.setProgressColor(getResources().getColor(R.color.music_scrubber));
                playback:
                {
                    // If this packet is not the one playing, the row gets its own player, and the
                    // seek bar shows the cached position or 0.
                    if (!VoiceNotePlayer.isPlayingMessage(packet))
                    {
                        if (this.visualizer == null)
                        {
                            ViewGroup visualizerFrame = (ViewGroup)findViewById(R.id.visualizer_frame);
                            if (visualizerFrame != null)
                            {
                                // The visualizer is added only once per row. -1 for width and
                                // height is MATCH_PARENT, and color -1 is opaque white.
                                this.visualizer = new WaveformVisualizerView(getContext());
                                this.visualizer.setColor(-1);
                                visualizerFrame.addView(this.visualizer, -1, -1);
                            }
                        }
                        this.controlButton.setImageDrawable(new MirroredInsetDrawable(getContext().getResources().getDrawable(R.drawable.inline_audio_play)));
                        // The seek bar is in milliseconds: a 7-second note gives a max of 7000.
                        this.seekBar.setMax(1000 * packet.channel);
                        Integer savedPosition = (Integer)cache.get(packet.connection);
                        this.seekBar.setProgress(savedPosition != null ? savedPosition.intValue() : 0);
                        this.voiceNotePlayer = new VoiceNotePlayer((Activity)getContext());
                        this.voiceNotePlayer.setMessage(packet);
                        showIcon();
                        if (i == 0)
                            break playback;
                    }

                    // This packet is the one playing, so the row attaches to the shared instance
                    // to show its live position.
                    this.voiceNotePlayer = VoiceNotePlayer.instance;
                    if (!this.voiceNotePlayer.isPlaying())
                    {
                        this.controlButton.setImageDrawable(new MirroredInsetDrawable(getContext().getResources().getDrawable(R.drawable.inline_audio_play)));
                        Integer savedPosition = (Integer)cache.get(packet.connection);
                        this.seekBar.setProgress(savedPosition != null ? savedPosition.intValue() : 0);
                        showIcon();
                        if (i != 0)
                        {
                            this.controlButton.setImageResource(R.drawable.inline_audio_pause);
                            this.seekBar.setProgress(this.voiceNotePlayer.getPosition());
                            showVisualizer();
                        }
                    }
                    else
                    {
                        // While playing, the button offers pause and the seek bar follows the
                        // player's current position.
                        this.controlButton.setImageResource(R.drawable.inline_audio_pause);
                        this.seekBar.setProgress(this.voiceNotePlayer.getPosition());
                        showVisualizer();
                    }

                    // Reached only for the playing message; the player's own duration replaces the
                    // seconds-based max.
                    this.seekBar.setMax(this.voiceNotePlayer.getDuration());
                }
                // Waveform data is requested only when there is a visualizer to draw it.
                if (this.visualizer != null)
                    this.voiceNotePlayer.setWaveformListener(new AudioDataListener(this));

                // The callbacks are set on every playable bind, so the player reports to whichever
                // row bound it last.
                this.voiceNotePlayer.setPlaybackCallback(new AudioPlaybackListener(this));
                this.controlButton.setOnClickListener(this.playClickListener);
                if (i == 0)
                    break controls;
            }

            // The note is neither moving nor playable. The description shows packet.sequenceNo,
            // formatted as a byte count.
            this.descriptionView.setVisibility(View.VISIBLE);
            this.descriptionView.setText(Formatter.formatShortFileSize(App.instance, packet.sequenceNo));
            // My own message with a local file offers upload; every other case offers download.
            if (packet.connection.fromMe && mediaData != null && mediaData.file != null) {
                this.controlButton.setImageResource(R.drawable.inline_audio_upload);
                this.controlButton.setOnClickListener(this.audioRowClickListener2);
                if (i != 0) {
                    this.controlButton.setImageResource(R.drawable.inline_audio_download);
                    this.controlButton.setOnClickListener(this.downloadClickListener);
                }
            } else {
                this.controlButton.setImageResource(R.drawable.inline_audio_download);
                this.controlButton.setOnClickListener(this.downloadClickListener);
            }
        }
        String formatted;
        // A known duration is shown as elapsed time, for example 75 seconds becomes "01:15".
        // Otherwise the byte count is shown.
        if (packet.channel != 0) {
            formatted = DateUtils.formatElapsedTime(packet.channel);
            if (i != 0)
                formatted = Formatter.formatShortFileSize(App.instance, packet.sequenceNo);
        }
        else
        {
            formatted = Formatter.formatShortFileSize(App.instance, packet.sequenceNo);
        }

        this.durationView.setText(formatted);
    }

    /**
     * showIcon and showVisualizer swap the static icon and the live waveform. Both check for null
     * because either view may be absent.
     */
    private void showIcon()
    {
        if (this.visualizer != null)
            this.visualizer.setVisibility(View.GONE);
        if (this.iconView != null)
            this.iconView.setVisibility(View.VISIBLE);
    }

    private void showVisualizer()
    {
        if (this.visualizer != null)
            this.visualizer.setVisibility(View.VISIBLE);
        if (this.iconView != null)
            this.iconView.setVisibility(View.GONE);
    }

    // Plays the voice note from where its seek bar stands, or pauses it while it plays.
    void playAudio()
    {
        // The seek happens only while stopped, so a seek bar moved during a pause takes effect. A
        // running playback is simply toggled off where it stands.
        if (!this.voiceNotePlayer.isPlaying())
            this.voiceNotePlayer.seekTo(this.seekBar.getProgress());
        this.voiceNotePlayer.togglePlayback();
    }

    /**
     * Invalidates the row only for the party it shows. Rows from me react to the current user's
     * jid, outgoing rows to the recipient, and the others to the remote jid. When debugFlag is
     * zero, the first matching category returns.
     */
    @Override
    public void onCaption(String jid)
    {
        int i = App.debugFlag;
        if (this.message2.connection.fromMe)
        {
            if (!jid.equals(App.contactStore.getCurrentUser().contactKey))
                return;
            scheduleInvalidate();
            if (i == 0)
                return;
        }
        if (this.outgoing)
        {
            if (!jid.equals(this.message2.recipient))
                return;
            scheduleInvalidate();
            if (i == 0)
                return;
        }
        if (jid.equals(this.message2.connection.remoteJid))
            scheduleInvalidate();
    }

    /**
     * The base class refreshes first, then this row's controls are rebuilt from message2.
     */
    @Override
    public void rebind()
    {
        super.rebind();
        bindPacket(this.message2);
    }

    /**
     * Runs when the row is activated. A transfer in progress is ignored. A transferred note whose
     * file is gone shows a storage message and stops. Otherwise playback toggles from the cached
     * position and the row is rebound.
     */
    @Override
    protected void onRowBound()
    {
        Log.i(strings[2] + this.message2.connection);
        MediaData mediaData = (MediaData)this.message2.payload;
        if (!mediaData.transferring)
        {
            if (mediaData.transferred && mediaData.file != null)
            {
                Uri uri = Uri.fromFile(mediaData.file);
                if (!new File(uri.getPath()).exists())
                {
                    if (getContext() instanceof BackupCallback)
                    {
                        BackupCallback callback = (BackupCallback)getContext();
                        // If the external storage state matches neither of the two stored state
                        // strings, the user is told a card or shared storage is needed, depending
                        // on whether storage is removable.
                        String state = Environment.getExternalStorageState();
                        if (!state.equals(strings[0]) && !state.equals(strings[1])) {
                            callback.showMessage(App.isStorageRemovable() ? R.string.need_sd_card : R.string.need_sd_card_shared_storage);
                            // With debugFlag zero, only the storage message is shown. Otherwise
                            // the missing-media message follows it.
                            if (App.debugFlag == 0)
                                return;
                        }
                        callback.showMessage(R.string.gallery_media_not_exist);
                    }
                    return;
                }
            }
            Integer savedPosition = (Integer)cache.get(this.message2.connection);
            if (savedPosition != null) {
                this.voiceNotePlayer.seekTo(savedPosition.intValue());
            }

            // Toggling then rebinding lets the control button and seek bar show the new play or
            // pause state.
            this.voiceNotePlayer.togglePlayback();
            rebind();
        }
    }

    @Override
    protected int getIncomingLayoutRes()
    {
        return R.layout.conversation_row_audio_left;
    }

    @Override
    protected int getOutgoingLayoutRes()
    {
        return R.layout.conversation_row_audio_right;
    }

    @Override
    public void updateMessage(Packet packet, boolean forceRebind)
    {
        // i is computed before the super call, so it compares against the row's previous packet
        // even if super replaces message2.
        int i = 0;
        if (this.message2 != packet)
            i = 1;
        super.updateMessage(packet, forceRebind);

        if (i != 0 || forceRebind)
            bindPacket(packet);
    }

    /**
     * Three constants decoded once at class load. Index 2 prefixes the log line in onRowBound, and
     * indices 0 and 1 are the storage states onRowBound accepts.
     */
    private static final String[] strings = new String[]
            {
                    decode(""),
                    decode(""),
                    decode(""),
            };

    // strings are stored XOR-masked with a repeating five-value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int j = 0; j < chars.length; j++)
        {
            int key;
            // The key repeats every five characters; character 7, for example, uses the key for
            // position 2. XOR undoes itself, so the same routine both masks and unmasks.
            switch (j % 5)
            {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[j] = (char)(key ^ chars[j]);
        }
        // The unmasked text is interned and passed through ApplyYou, and whatever that returns is
        // the result.
        return jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }
}

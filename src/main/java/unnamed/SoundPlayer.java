/*
 * Plays short prompt sounds, chosen by numeric id, on a dedicated HandlerThread. schedulePlay
 * takes the single semaphore permit, posts a play message carrying the id to VoiceEventHandler,
 * and posts a StopMediaPlayerRunnable after a delay. On the worker thread, startSound replaces the
 * MediaPlayer with one built from the raw resource mapped in resIDs. The state field tracks the
 * MEDIA_PLAYER_STATE_* codes set by startSound, the player callbacks and release(), and release()
 * reads it to decide whether to free the player. Build the object with a Context before scheduling
 * anything.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.Semaphore;

public class SoundPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {

    /**
     * HandlerThread started by the Context constructor; its Looper drives handler, and a message
     * with what 101 quits that Looper.
     */
    public Thread workerThread;
    public final String tag = SoundPlayer.class.getSimpleName();
    public Context context;
    public MediaPlayer mediaPlayer = null;
    /**
     * Maps a prompt id to a raw resource id: keys 1 to 13 hold the base prompts and keys 21 to 33
     * (id + 20) the English variants, all filled once by loadResIDs.
     */
    public HashMap<Integer, Integer> resIDs = new HashMap<Integer, Integer>();
    /**
     * One permit: schedulePlay takes it before each play request, so a second call blocks until
     * the permit is released again.
     */
    public Semaphore semaphore;
    public VoiceEventHandler handler;
    /**
     * onPrepared checks this array for MEDIA_PLAYER_STATE_END, so removing END from it stops
     * onPrepared from starting playback.
     */
    public int[] SPABLE_STATES = { MEDIA_PLAYER_STATE_END, MEDIA_PLAYER_STATE_STOPED, MEDIA_PLAYER_STATE_WORKING, MEDIA_PLAYER_STATE_STARTED };
    /**
     * States in which release() stops and frees the player. In RELEASED, release() leaves
     * mediaPlayer in place and only sets the state.
     */
    public int[] SPPABLE_STATES = { MEDIA_PLAYER_STATE_BUSY, MEDIA_PLAYER_STATE_END, MEDIA_PLAYER_STATE_STARTED, MEDIA_PLAYER_STATE_WORKING, MEDIA_PLAYER_STATE_STOPED, MEDIA_PLAYER_STATE_PAUSED, MEDIA_PLAYER_STATE_ERROR };

    /**
     * Codes stored in state. BUSY shares the value -1 with MEDIA_PLAYER_STATE_START, so a player
     * just made by startSound counts as BUSY when release() checks SPPABLE_STATES.
     */
    private final static int MEDIA_PLAYER_STATE_BUSY = -1;
    private final static int MEDIA_PLAYER_STATE_END = 0;
    private final static int MEDIA_PLAYER_STATE_STARTED = 1;
    private final static int MEDIA_PLAYER_STATE_STOPED = 2;
    private final static int MEDIA_PLAYER_STATE_WORKING = 3;
    private final static int MEDIA_PLAYER_STATE_ERROR = 4;
    private final static int MEDIA_PLAYER_STATE_RELEASED = 5;
    private final static int MEDIA_PLAYER_STATE_PAUSED = 6;

    /**
     * Written by startSound, onPrepared, onError and release on whichever thread runs them;
     * release() reads it to decide whether to stop and free the player.
     */
    public int state;
    private final static int MEDIA_ID_STILL = 1;
    private final static int MEDIA_ID_NODHEAD = 2;
    private final static int MEDIA_ID_SHAKEHEAD = 3;
    private final static int MEDIA_ID_BLINKEYE = 4;
    private final static int MEDIA_ID_OPENMOUTH = 5;
    private final static int MEDIA_ID_LOOKUP = 6;
    private final static int MEDIA_ID_LOOKDOWN = 7;
    private final static int MEDIA_ID_LOOKLEFT = 8;
    private final static int MEDIA_ID_LOOKRIGHT = 9;
    private final static int MEDIA_ID_MOVENEAR = 10;
    private final static int MEDIA_ID_MOVEFAR = 11;
    private final static int MEDIA_ID_GOOD = 12;
    private final static int MEDIA_ID_VERYGOOD = 13;
    public int[] mediaIDs = {MEDIA_ID_STILL, MEDIA_ID_NODHEAD,
            MEDIA_ID_SHAKEHEAD, MEDIA_ID_BLINKEYE, MEDIA_ID_OPENMOUTH,
            MEDIA_ID_LOOKLEFT, MEDIA_ID_LOOKRIGHT, MEDIA_ID_MOVENEAR,
            MEDIA_ID_MOVEFAR, MEDIA_ID_GOOD, MEDIA_ID_VERYGOOD};
    private final static int MEDIA_PLAYER_STATE_START = -1;
    /**
     * Starts at -1, a value that no MEDIA_ID_* constant uses; schedulePlay and startSound
     * overwrite it with the requested id.
     */
    public int mediaId = MEDIA_PLAYER_STATE_START;
    /**
     * Applied to both channels each time startSound creates a player, so a change only affects the
     * next player.
     */
    public float volume = 1;

    /**
     * Sets up no context, thread, handler or semaphore; schedulePlay and startSound need the ones
     * the Context constructor creates.
     */
    public SoundPlayer() {
    }

    public SoundPlayer(Context context) {
        this.context = context;
        loadResIDs(context);
        workerThread = new HandlerThread("sample-mediaplayer");
        workerThread.start();
        if (handler != null) {
            handler.removeCallbacksAndMessages(this);
            handler = null;
        }
        // Built on the worker thread's Looper, so play and release messages run on that thread
        // rather than on the caller's.
        handler = new VoiceEventHandler(((HandlerThread) workerThread).getLooper(), this);
        semaphore = new Semaphore(1);
    }

    /**
     * Runs under voice's monitor, frees any previous player, then builds a new one for voiceID;
     * for example, id 12 looks up the resource mapped to the key 12. Every exception in the lookup
     * or setup is caught and logged, so on failure mediaPlayer may be left null.
     */
    public static void startSound(SoundPlayer voice, int voiceID) {
        synchronized (voice) {
            voice.mediaId = voiceID;
            if (voice.mediaPlayer != null) {
                try {
                    // If reset or release throws, the assignment to null below is skipped and the
                    // old reference stays in mediaPlayer.
                    voice.mediaPlayer.reset();
                    voice.mediaPlayer.release();
                    voice.mediaPlayer = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // An id with no key makes get return null, and unboxing it throws
                // NullPointerException, which the catch below logs.
                int resID = voice.resIDs.get(voiceID);
                voice.mediaPlayer = MediaPlayer.create(voice.context, resID);
                voice.mediaPlayer.setVolume(voice.volume, voice.volume);
                voice.mediaPlayer.setOnPreparedListener(voice);
                voice.mediaPlayer.setOnErrorListener(voice);
                voice.mediaPlayer.setOnCompletionListener(voice);
                voice.state = MEDIA_PLAYER_STATE_START;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(voice.tag, "start:" + e.toString());
            }
        }

    }

    public final void release() {
        // Each player call has its own try so that a failure in stop or reset does not skip the
        // calls after it.
        if ((mediaPlayer != null) && (ArrayUtil.contains(SPPABLE_STATES, state))) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                mediaPlayer.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
        // Set on every call, whether or not a player was freed.
        state = MEDIA_PLAYER_STATE_RELEASED;
    }

    /**
     * Holds this object's monitor while it waits for the semaphore. If the wait is interrupted,
     * the error is logged and the play request is still sent.
     */
    public synchronized void schedulePlay(int mediaId) {
        try  {
            semaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e(tag, "acquire:" + e.toString());
        }
        // obj carries the id boxed as an Integer; handleMessage casts it back with (int).
        handler.obtainMessage(VoiceEventHandler.MEDIA_PLAYER_EVENT_PLAY, mediaId).sendToTarget();
        this.mediaId = mediaId;

        // Delay before the stop runnable: 2000 ms by default, 1500 ms for MEDIA_ID_VERYGOOD (13)
        // and 1000 ms for MEDIA_ID_GOOD (12).
        long duration = 2000;
        if (mediaId == MEDIA_ID_VERYGOOD) {
            duration = 1500;
        }
        else if (mediaId == MEDIA_ID_GOOD) {
            duration = 1000;
        }
        handler.postDelayed(new StopMediaPlayerRunnable(this), duration);
    }


    /**
     * getIdentifier returns 0 for a raw resource name that does not exist, and that 0 is stored as
     * is. The English entries use the key id + 20, so MEDIA_ID_GOOD's English prompt sits under
     * key 32.
     */
    public final void loadResIDs(Context context) {

        resIDs.put(MEDIA_ID_STILL, context.getResources().
                getIdentifier("audio_keepstill", "raw", context.getPackageName()));
        resIDs.put(MEDIA_ID_NODHEAD, context.getResources().
                getIdentifier("audio_nodhead", "raw", context.getPackageName()));
        resIDs.put(MEDIA_ID_SHAKEHEAD, context.getResources().
                getIdentifier("audio_shakehead", "raw", context.getPackageName()));
        resIDs.put(MEDIA_ID_BLINKEYE, context.getResources().
                getIdentifier("audio_blinkeye", "raw", context.getPackageName()));
        resIDs.put(MEDIA_ID_OPENMOUTH, context.getResources().
                getIdentifier("audio_openmouth", "raw", context.getPackageName()));
        resIDs.put(MEDIA_ID_LOOKUP, context.getResources().
                getIdentifier("audio_lookup", "raw", context.getPackageName()));
        resIDs.put(MEDIA_ID_LOOKDOWN, context.getResources().
                getIdentifier("audio_lookdown", "raw", context.getPackageName()));
        resIDs.put(MEDIA_ID_LOOKLEFT, context.getResources().
                getIdentifier("audio_lookleft", "raw", context.getPackageName()));
        resIDs.put(MEDIA_ID_LOOKRIGHT, context.getResources().
                getIdentifier("audio_lookright", "raw", context.getPackageName()));
        resIDs.put(MEDIA_ID_MOVENEAR, context.getResources().
                getIdentifier("audio_movenear", "raw", context.getPackageName()));
        resIDs.put(MEDIA_ID_MOVEFAR, context.getResources().
                getIdentifier("audio_movefar", "raw", context.getPackageName()));
        resIDs.put(MEDIA_ID_GOOD, context.getResources().
                getIdentifier("audio_good", "raw", context.getPackageName()));
        resIDs.put(MEDIA_ID_VERYGOOD, context.getResources().
                getIdentifier("audio_verygood", "raw", context.getPackageName()));

        // 英文提示
        resIDs.put(20 + MEDIA_ID_STILL, context.getResources().
                getIdentifier("audio_keepstill_en", "raw", context.getPackageName()));
        resIDs.put(20 + MEDIA_ID_NODHEAD, context.getResources().
                getIdentifier("audio_nodhead_en", "raw", context.getPackageName()));
        resIDs.put(20 + MEDIA_ID_SHAKEHEAD, context.getResources().
                getIdentifier("audio_shakehead_en", "raw", context.getPackageName()));
        resIDs.put(20 + MEDIA_ID_BLINKEYE, context.getResources().
                getIdentifier("audio_blinkeye_en", "raw", context.getPackageName()));
        resIDs.put(20 + MEDIA_ID_OPENMOUTH, context.getResources().
                getIdentifier("audio_openmouth_en", "raw", context.getPackageName()));
        resIDs.put(20 + MEDIA_ID_LOOKUP, context.getResources().
                getIdentifier("audio_lookup_en", "raw", context.getPackageName()));
        resIDs.put(20 + MEDIA_ID_LOOKDOWN, context.getResources().
                getIdentifier("audio_lookdown_en", "raw", context.getPackageName()));
        resIDs.put(20 + MEDIA_ID_LOOKLEFT, context.getResources().
                getIdentifier("audio_lookleft_en", "raw", context.getPackageName()));
        resIDs.put(20 + MEDIA_ID_LOOKRIGHT, context.getResources().
                getIdentifier("audio_lookright_en", "raw", context.getPackageName()));
        resIDs.put(20 + MEDIA_ID_MOVENEAR, context.getResources().
                getIdentifier("audio_movenear_en", "raw", context.getPackageName()));
        resIDs.put(20 + MEDIA_ID_MOVEFAR, context.getResources().
                getIdentifier("audio_movefar_en", "raw", context.getPackageName()));
        resIDs.put(20 + MEDIA_ID_GOOD, context.getResources().
                getIdentifier("audio_good_en", "raw", context.getPackageName()));
        resIDs.put(20 + MEDIA_ID_VERYGOOD, context.getResources().
                getIdentifier("audio_verygood_en", "raw", context.getPackageName()));
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts mediaPlayer, the field, rather than mp. Since SPABLE_STATES contains
        // MEDIA_PLAYER_STATE_END, the branch below runs as long as that array keeps that value.
        state = MEDIA_PLAYER_STATE_END;

        if (ArrayUtil.contains(SPABLE_STATES, MEDIA_PLAYER_STATE_END)) {

            try {
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // Set even when start() throws, because the catch only prints the trace.
            state = MEDIA_PLAYER_STATE_STARTED;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion for it.
        state = MEDIA_PLAYER_STATE_ERROR;
        return true;
    }

    public class VoiceEventHandler extends WeakHandler<SoundPlayer> {
        private static final int MEDIA_PLAYER_EVENT_PLAY = 100;

        public VoiceEventHandler(Looper looper, SoundPlayer owner) {
            super(looper, owner);
        }

        /**
         * 100 plays the media id in obj; 101 frees the player and ends the worker thread.
         */
        @Override
        public void handleMessage(Message msg) {
            // When getOwner() returns null the message is dropped.
            SoundPlayer owner = getOwner();
            if (owner == null) {
                return;
            }
            if (msg.what == MEDIA_PLAYER_EVENT_PLAY) {
                SoundPlayer.startSound(owner, (int) msg.obj);
            } else if (msg.what == 101) {
                // release() is not synchronized itself, so the handler takes owner's monitor to
                // keep it from running at the same time as startSound.
                synchronized (owner) {
                    owner.release();
                }
                // Quitting the Looper ends the worker thread's message loop, and messages still
                // queued, including a pending stop runnable, are not run.
                getLooper().quit();
            }
        }
    }
}

/*
 * Process-wide singleton that plays music through one MediaPlayer. It catalogs tracks from three
 * sources as JSON objects keyed by file name: an asset folder, a "music/" folder reached through
 * StorageManager, and MediaStore mp3 entries. A JSONArray play list is built from those entries,
 * and playback walks it by index. init() must run first: it stores the Context and starts loading
 * the asset list in the background, while the SD card and media lists are rebuilt on every call to
 * their getters. Playback requests audio focus, and a listener pauses, ducks, stops or resumes
 * playback, reporting status strings to the form manager.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.cyvera.corelib.form.FormManager;

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicPlayerManager {
    private Context context;
    private FormManager formManager;
    private MediaPlayer mediaPlayer;
    private final String logTag = "MediaPlayerManager";
    private JSONObject assetsList;
    private JSONObject sdCardList;
    private JSONObject mediaList;
    private JSONArray playList;
    /**
     * Position in playList of the last song started. Next and previous change it before calling
     * playSong, which wraps it back into range.
     */
    private int playIndex = 0;
    /**
     * When true, finishing a song starts the next play list entry, wrapping to the first after the
     * last.
     */
    private boolean repeat = false;
    /**
     * Blocks automatic resume on an audio focus gain. It is cleared whenever playback starts,
     * resumes or stops.
     */
    private boolean activityPaused = false;
    private boolean initialized = false;

    private AudioFocusRequest audioFocusRequest;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    /**
     * True only after a request returned GRANTED; it gates both a new request and the abandon
     * call.
     */
    private boolean audioFocusHeld = false;

    public MusicPlayerManager() {
    }

    /**
     * Holder class: it is initialized on first use of getInstance(), and JVM class initialization
     * creates INSTANCE exactly once.
     */
    private static class InstanceHolder {
        public static final MusicPlayerManager INSTANCE = new MusicPlayerManager();
    }

    public static MusicPlayerManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Resets the play state and starts a fresh empty play list. The asset list is filled later on
     * a background thread, so getAssetsList() may return null or an old list right after this
     * call.
     */
    public void init(Context context) {
        this.context = context;
        this.playIndex = 0;
        this.repeat = false;
        this.initialized = true;
        this.playList = new JSONArray();
        this.loadList();
    }

    /**
     * Audio focus is released before context is cleared, because releaseAudioFocus returns early
     * when context is null. The cached source lists and the play list are left as they are.
     */
    public boolean release() {
        this.releaseAudioFocus();
        this.releaseMediaPlayer();

        this.context = null;
        this.formManager = null;
        this.playIndex = 0;
        this.repeat = false;
        this.activityPaused = false;
        this.initialized = false;
        this.audioFocusHeld = false;

        return true;
    }

    // ================================================================================
    // Audio Focus Methods
    // ================================================================================

    private void bindAudioFocus() {
        // Prevents a second focus request while one is already granted.
        if (this.audioFocusHeld) return;

        AudioManager audioManager = (AudioManager) this.context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) return;

        // The listener is created once and reused, so the pre-O abandon call receives the same
        // instance that made the request.
        if (this.audioFocusListener == null) {
            this.audioFocusListener = focusChange -> {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT: {
                        // On a gain, volume is restored after ducking. Playback resumes only if a
                        // player exists, is not already playing, and the activity has not marked
                        // itself paused.
                        MusicPlayerManager.this.changeVolume(1.0f);
                        if (MusicPlayerManager.this.mediaPlayer != null && !MusicPlayerManager.this.mediaPlayer.isPlaying() && !MusicPlayerManager.this.activityPaused) {
                            MusicPlayerManager.this.resumeSong();
                            MusicPlayerManager.this.sendEventToScreen("GAIN");
                        }
                        break;
                    }
                    case AudioManager.AUDIOFOCUS_LOSS: {
                        // Permanent loss: stopSong also abandons focus, so no later gain arrives
                        // through this listener.
                        MusicPlayerManager.this.stopSong();
                        MusicPlayerManager.this.sendEventToScreen("LOSS");
                        break;
                    }
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                        // Transient loss pauses the player directly without abandoning focus, so
                        // the matching gain can resume playback.
                        if (MusicPlayerManager.this.mediaPlayer != null && MusicPlayerManager.this.mediaPlayer.isPlaying()) {
                            MusicPlayerManager.this.mediaPlayer.pause();
                        }
                        MusicPlayerManager.this.sendEventToScreen("PAUSE");
                        break;
                    }
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
                        // Ducking lowers both channels to a quarter volume until a gain restores
                        // 1.0.
                        MusicPlayerManager.this.changeVolume(0.25f);
                        break;
                    }
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK: {
                        MusicPlayerManager.this.changeVolume(1.0f);
                        break;
                    }
                }
            };
        }

        try {
            int audioFocusRequestResult;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The request object is built once and cached, and releaseAudioFocus abandons with
                // that same object.
                if (audioFocusRequest == null) {
                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build();

                    audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setOnAudioFocusChangeListener(this.audioFocusListener)
                            .setAcceptsDelayedFocusGain(true)
                            .setAudioAttributes(audioAttributes)
                            .build();
                }
                audioFocusRequestResult = audioManager.requestAudioFocus(audioFocusRequest);
            } else {
                audioFocusRequestResult = audioManager.requestAudioFocus(this.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }

            // Any result other than GRANTED leaves the flag false, so the next play or resume asks
            // again.
            if (audioFocusRequestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                this.audioFocusHeld = true;
            } else {
                AppLogger.w(this.logTag, "=== AudioFocus 요청 실패");
            }
        } catch (Exception e) {
            AppLogger.w(this.logTag, "=== bindAudioFocus Exception [" + e.getLocalizedMessage() + "]");
            this.audioFocusHeld = false;
        }
    }

    /**
     * Does nothing unless focus is held. On O and later it abandons the cached request; otherwise
     * it falls back to the listener.
     */
    private void releaseAudioFocus() {
        if (this.context == null || this.context.getApplicationContext() == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) this.context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        try {
            if (this.audioFocusHeld) {
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && (this.audioFocusRequest != null)) {
                    audioManager.abandonAudioFocusRequest(this.audioFocusRequest);
                } else if (this.audioFocusListener != null) {
                    audioManager.abandonAudioFocus(this.audioFocusListener);
                }
                this.audioFocusHeld = false;
            }
        } catch (Exception e) {
            AppLogger.w(this.logTag, "=== abandonAudioFocus Exception [" + e.getLocalizedMessage() + "]");
        }
    }

    /**
     * Discards any existing player and builds a fresh one. Because the prepared listener calls
     * start(), the prepareAsync() in playSong begins playback as soon as the source is ready.
     */
    private void prepareMediaPlayer() {
        this.releaseMediaPlayer();
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnPreparedListener(mp -> mp.start());
        this.mediaPlayer.setOnCompletionListener(mp -> {
            if (MusicPlayerManager.this.playList != null
            && MusicPlayerManager.this.playList.length() > 0
            && MusicPlayerManager.this.repeat) {
                // playSong wraps an index past the end to 0. For example, with 3 entries,
                // finishing index 2 calls playSong(3), which plays index 0.
                MusicPlayerManager.this.playSong(++MusicPlayerManager.this.playIndex);
            }
            // "COMPLETE" is sent on every completion, including after repeat has already started
            // the next song.
            MusicPlayerManager.this.sendEventToScreen("COMPLETE");
        });
        // Seek completion calls start(), so seeking also resumes a paused player.
        this.mediaPlayer.setOnSeekCompleteListener(mp -> mp.start());
        this.mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            AppLogger.e(this.logTag, "MediaPlayer Error: what=" + what + ", extra=" + extra);
            // Returning true marks the error as handled, so MediaPlayer does not call the
            // completion listener for it.
            return true;
        });
    }

    /**
     * stop() throws IllegalStateException in states where stopping is not allowed; that exception
     * is swallowed so that release() still runs.
     */
    private void releaseMediaPlayer() {
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // Catch IllegalStateException
            }
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    /**
     * Events reach the screen only while a form manager is set; release() clears it.
     */
    public void sendEventToScreen(String msg) {
        if (this.formManager != null) {
            this.formManager.triggerEvent("Form", "AUDIO_FOCUS_CHANGE", msg);
        }
    }

    // ================================================================================
    // Getter, Setter, Control methods
    // ================================================================================

    public JSONObject getAssetsList() {
        return assetsList;
    }

    /**
     * Rebuilds the list on each call. If context is null, the previously loaded list (possibly
     * null) is returned.
     */
    public JSONObject getSDCardList() {
        this.loadMusicListBySDCard();
        return sdCardList;
    }

    public JSONObject getMediaList() {
        this.loadMusicListByMedia();
        return mediaList;
    }

    public JSONArray getPlayList() {
        return playList;
    }

    public void setFormManager(FormManager formManager) {
        this.formManager = formManager;
    }

    /**
     * The flag is recorded only while the player is playing; calls made when stopped or already
     * paused leave the old value in place.
     */
    public void setActivityPause(boolean activityPaused) {
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.activityPaused = activityPaused;
        }
    }

    public boolean isActivityPause() {
        return this.activityPaused;
    }

    public boolean isInit() {
        return this.initialized;
    }

    /**
     * Lists the "music" asset folder and keys each entry by file name with path "music/<name>",
     * the form that openFd later receives. Returns true only when at least one file is found; an
     * empty folder leaves an empty list and returns false.
     */
    private boolean loadAssetsList() {
        if (this.context == null) {
            return false;
        }

        this.assetsList = new JSONObject();

        AssetManager assetManager = context.getApplicationContext().getAssets();
        if (assetManager == null) {
            return false;
        }

        try {
            // Produces "music", the folder name without the trailing slash that AssetManager.list
            // expects.
            final String assetsName = "music/".replace("/", "");
            String[] files = assetManager.list(assetsName);

            if (files != null && files.length > 0) {
                int index = 0;
                for (String fileName : files) {
                    try {
                        JSONObject json = new JSONObject();

                        json.put("type", "assets");
                        json.put("index", index);
                        json.put("name", fileName);
                        json.put("path", "music/" + fileName);

                        this.assetsList.putOpt(fileName, json);
                        index++;
                    } catch (JSONException e) {
                        // Parse error
                    }
                }

                return true;
            }
        } catch (IOException e) {
            // Load music list error
        }

        return false;
    }

    /**
     * Rebuilds sdCardList from the files in the "music/" folder obtained from StorageManager.
     * Subdirectories are skipped, and index counts only the files that were added. Each path is
     * absolute, so playSong can pass it directly to setDataSource(String).
     */
    public boolean loadMusicListBySDCard() {
        if (this.context == null) {
            return false;
        }

        this.sdCardList = new JSONObject();

        StorageManager storageManager = StorageManager.getInstance(context.getApplicationContext());
        if (storageManager == null) {
            return false;
        }

        File directory = storageManager.getFileFromSD("music/");

        if (directory != null && directory.isDirectory()) {
            File[] files = directory.listFiles();

            int index = 0;
            for (File file : files) {
                if (file == null || !file.isFile()) {
                    continue;
                }
                try {
                    JSONObject json = new JSONObject();

                    json.put("type", "sdcard");
                    json.put("index", index);
                    json.put("name", file.getName());
                    json.put("path", file.getAbsolutePath());

                    this.sdCardList.putOpt(file.getName(), json);
                    index++;
                } catch (JSONException e) {
                    // Parse error
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks only the cached SD card and asset lists, without reloading them; media entries are
     * not consulted.
     */
    public boolean checkExistFile(String fileName) {
        if (this.sdCardList != null && this.sdCardList.has(fileName)) {
            return true;
        }

        if (this.assetsList != null && this.assetsList.has(fileName)) {
            return true;
        }

        return false;
    }

    /**
     * Queries external MediaStore audio for rows whose MIME type matches the one MimeTypeMap gives
     * for "mp3". Each row becomes an entry whose path is a content Uri built from the row's _ID.
     * Returns false with an empty list when the query finds no rows.
     */
    public boolean loadMusicListByMedia() {
        if (this.context == null || this.context.getApplicationContext().getContentResolver() == null) {
            return false;
        }

        this.mediaList = new JSONObject();

        final String MP3 = "mp3";
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MP3);
        String[] selectionArgs = new String[]{mimeType};
        String[] projection = new String[] {
                MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME
        };

        final String selection = MediaStore.Audio.Media.MIME_TYPE + "=?";
        final String sortOrder = null;

        Cursor cursor = this.context.getApplicationContext().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, sortOrder);

        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) cursor.close();
            return false;
        }

        int index = 0;
        while(cursor.moveToNext()) {
            try {
                final Uri contentUri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
                if (contentUri == null) {
                    continue;
                }

                JSONObject json = new JSONObject();

                json.put("type", "media");
                json.put("index", index);
                json.put("name", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));
                // Stored as a Uri object rather than a string; playSong casts it back to Uri for
                // setDataSource.
                json.put("path", contentUri); // Uri

                // Keyed by display name, so a later row with the same name overwrites the earlier
                // one while index still advances. For example, two rows both named a.mp3 leave one
                // entry with index 1.
                this.mediaList.putOpt(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)), json);
                index++;
            } catch (JSONException e) {
                // Parse error
            }
        }
        cursor.close();

        return true;
    }

    // ================================================================================
    // Play list methods
    // ================================================================================

    public boolean clearPlayList() {
        this.playIndex = 0;
        this.repeat = false;
        this.playList = null;
        this.playList = new JSONArray();

        return true;
    }

    /**
     * Appends the entry found under name in the list selected by type. Duplicates are accepted. An
     * unknown type or name returns false and leaves the play list unchanged.
     */
    public boolean addPlayList(String type, String name) {
        if (this.playList == null) {
            this.playList = new JSONArray();
        }

        switch (type) {
            case "assets":
                if (this.assetsList != null && this.assetsList.has(name)) {
                    this.playList.put(this.assetsList.opt(name));
                    return true;
                }
                break;
            case "sdcard":
                if (this.sdCardList != null && this.sdCardList.has(name)) {
                    this.playList.put(this.sdCardList.opt(name));
                    return true;
                }
                break;
            case "media":
                if (this.mediaList != null && this.mediaList.has(name)) {
                    this.playList.put(this.mediaList.opt(name));
                    return true;
                }
                break;
        }

        return false;
    }

    /**
     * Matches on the "name" field of each entry; a null or empty itemName returns false.
     */
    public boolean checkDuplicatedPlayListItem(String itemName) {
        if (this.playList != null
                && this.playList.length() > 0
                && !TextUtils.isEmpty(itemName)) {
            for (int i = 0; i < this.playList.length(); i++) {
                JSONObject item = this.playList.optJSONObject(i);
                if (item != null
                        && item.has("name")
                        && itemName.equals(item.optString("name"))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Works only for names present in the cached SD card list. It deletes "music/<name>" through
     * StorageManager, drops the name from the cache, then removes only the last play list entry
     * with that name. Playback and playIndex are not touched.
     */
    public boolean removeDownload(String fileName) {
        if (!TextUtils.isEmpty(fileName) && this.sdCardList != null && this.sdCardList.has(fileName) && this.context != null) {
            StorageManager storageManager = StorageManager.getInstance(context);

            if (storageManager != null) {
                if (storageManager.removeFileFromSD("music/" + fileName)) {
                    this.sdCardList.remove(fileName);

                    for (int i = this.playList.length() - 1; i >= 0; i--) {
                        JSONObject item = this.playList.optJSONObject(i);
                        if (item != null
                                && item.has("name")
                                && fileName.equals(item.optString("name"))) {
                            this.playList.remove(i);
                            break;
                        }
                    }

                    return true;
                }
            }
        }

        return false;
    }

    public boolean removeDownloadAll() {
        if (this.context != null) {
            StorageManager storageManager = StorageManager.getInstance(context);

            // The whole folder is deleted, then the play list is cleared and playback stopped.
            // sdCardList keeps its old entries until the next reload.
            if (storageManager != null && storageManager.removeFolderOnSD("music/")) {
                this.clearPlayList();
                this.stopSong();
                return true;
            }
        }

        return false;
    }

    /**
     * Sets the same level on both channels; the focus listener uses 0.25 for ducking and 1.0 to
     * restore.
     */
    public boolean changeVolume(float volume) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setVolume(volume, volume);
            return true;
        }

        return false;
    }

    public boolean removePlayList(int index) {
        // An empty list or an index at or past the end clears the whole play list instead and
        // returns true.
        if (this.playList != null && this.playList.length() > 0 && index < this.playList.length()) {
            try {
                this.playList.remove(index);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return this.clearPlayList();
        }
    }

    /**
     * JSONArray.put(index, value) replaces rather than inserts, and pads with null entries when
     * index lies beyond the end. playSong returns false for such null slots.
     */
    public boolean addPlayList(int index, String type, String name) {
        if (this.playList == null) {
            this.playList = new JSONArray();
        }

        try {
            switch (type) {
                case "assets":
                    if (this.assetsList != null && this.assetsList.has(name)) {
                        this.playList.put(index, this.assetsList.opt(name));
                        return true;
                    }
                    break;
                case "sdcard":
                    if (this.sdCardList != null && this.sdCardList.has(name)) {
                        this.playList.put(index, this.sdCardList.opt(name));
                        return true;
                    }
                    break;
                case "media":
                    if (this.mediaList != null && this.mediaList.has(name)) {
                        this.playList.put(index, this.mediaList.opt(name));
                        return true;
                    }
                    break;
            }
        } catch (JSONException e) {
            // Parse error
        }

        return false;
    }

    /**
     * Relative seek in seconds. For example, at a position of 30000 ms, sec = -10 seeks to 20000
     * ms; the seek-complete listener then restarts playback.
     */
    public boolean seekTo(int sec) {
        if (this.mediaPlayer == null) {
            this.prepareMediaPlayer();
        }

        try {
            if (this.mediaPlayer != null) {
                int current = this.mediaPlayer.getCurrentPosition();
                this.mediaPlayer.seekTo(current + (sec * 1000));
                return true;
            }
        } catch (Exception e) {
            // Catch Exception
        }

        return false;
    }

    public void repeat(boolean repeat) {
        this.repeat = repeat;
    }

    // ================================================================================
    // Playback methods
    // ================================================================================

    public boolean playSong(int index) {
        if (this.playList == null || this.playList.length() == 0) {
            return false;
        }

        // Wraps out-of-range indexes. With 3 entries, -1 becomes 2 and 3 becomes 0, which is how
        // next and previous cycle through the list.
        if (index < 0) {
            index = this.playList.length() - 1;
        } else if (index >= this.playList.length()) {
            index = 0;
        }

        JSONObject selectedMusic = this.playList.optJSONObject(index);
        if (selectedMusic == null || !selectedMusic.has("path")) {
            return false;
        }

        try {
            // The current player is released here, so an earlier song stops even if the selected
            // entry then fails to load.
            this.prepareMediaPlayer();

            switch (selectedMusic.optString("type")) {
                case "sdcard":
                    this.mediaPlayer.setDataSource(selectedMusic.optString("path"));
                    break;

                case "assets":
                    // setDataSource(AssetFileDescriptor) is only available from API 24. The
                    // descriptor is closed by try-with-resources once the source is set.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try (AssetFileDescriptor afd = this.context.getAssets().openFd(selectedMusic.optString("path"))) {
                            this.mediaPlayer.setDataSource(afd);
                        }
                        break;
                    } else {
                        AppLogger.w(this.logTag, "=== API 레벨이 낮아 assets 재생 불가");
                        return false;
                    }

                case "media":
                    // requireNonNull turns a missing Uri into a NullPointerException, which the
                    // catch below logs and turns into false.
                    this.mediaPlayer.setDataSource(context, (Uri) Objects.requireNonNull(selectedMusic.opt("path")));
                    break;

                default:
                    return false;
            }

            // Focus is requested after the data source is set and before preparing; playback
            // itself starts in the prepared listener.
            this.bindAudioFocus();

            this.activityPaused = false;
            this.mediaPlayer.prepareAsync();
            // playIndex is stored only on success. After a failed playNextSong or playPrevSong,
            // the field keeps the already-shifted value.
            this.playIndex = index;

            return true;
        } catch (NullPointerException | IOException e) {
            AppLogger.e(this.logTag, "=== playSong NullPointerException | IOException: " + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Shifts the field first; playSong wraps it back into range.
     */
    public boolean playNextSong() {
        return this.playSong(++this.playIndex);
    }

    public boolean playPrevSong() {
        return this.playSong(--this.playIndex);
    }

    /**
     * Abandons focus as well, so a later focus gain does not resume playback automatically.
     */
    public boolean pauseSong() {
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            releaseAudioFocus();
            return true;
        }

        return false;
    }

    /**
     * Requests focus and starts whatever the current player holds.
     */
    public boolean resumeSong() {
        if (this.mediaPlayer != null) {
            this.bindAudioFocus();
            this.mediaPlayer.start();
            this.activityPaused = false;
            return true;
        }

        return false;
    }

    /**
     * Keeps the player object but abandons focus. A stop() failure is logged and the method still
     * returns true.
     */
    public boolean stopSong() {
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.stop();
            } catch (IllegalStateException e) {
                AppLogger.w(this.logTag, "=== stopSong IllegalStateException [" + e.getMessage() + "]");
            }

            this.activityPaused = false;
            this.releaseAudioFocus();
            return true;
        }

        return false;
    }

    /**
     * Makes sure the calling thread has a Looper so results can be posted back through a Handler.
     * It then runs loadAssetsList on the io scheduler and delivers the result on that Looper.
     * onErrorReturn maps any error to its message, so the subscriber never gets onError. The
     * delivered value is ignored; the useful work is assetsList, which is filled on the io thread.
     */
    public void loadList() {
        try {
            if (Looper.myLooper() == null) Looper.prepare();

            final Handler looperHandler = new Handler(Looper.myLooper());
            Observable.fromCallable(new Callable<Object>() {
                @Override
                public Object call() {
                    return loadAssetsList();
                }
            }).onErrorReturn(throwable -> throwable.getLocalizedMessage())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(looperHandler::post))
                .subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object t) {
                    // Load assets list done
                }
            });
        } catch (Exception e) {
            AppLogger.w(this.logTag, "=== loadList Exception [" + e.getLocalizedMessage() + "]");
        }
    }
}

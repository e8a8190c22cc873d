/*
 * Plays one audio at a time through the shared static player mp. It takes the audio from a raw
 * resource when one matches the file's base name, and otherwise from the audios folder under the
 * app's files directory. playAudio sets the player up, starts it, may start the applause alongside
 * on a second player, and posts a timeout on handlerTimeout so the callback still runs if
 * completion never arrives. Completion and set-up failure release the player and notify a given
 * callback, as does the timeout, which is only posted when there is a callback. stopAudio releases
 * the player without notifying. isPlayingAudio and stopAudio read the same mp, so a later
 * playAudio replaces what they see.
 */
package es.vellanor.educativo.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;

import es.vellanor.educativo.MainApplication;
import es.vellanor.educativo.model.Audio;
import es.vellanor.educativo.model.AudioDao;
import es.vellanor.educativo.model.DaoSession;

import java.io.File;
import java.io.IOException;

/**
 * Utils para operaciones relativas a los audios
 */
@SuppressWarnings({ "squid:S2585" })

public class AudioUtil {

    // Called when playback completes, when the timeout fires or when set-up fails; stopAudio does
    // not call it.
    public interface Callback {
        void OnAudioFinished();
    }

    private static MediaPlayer mp;

    private static final boolean AUDIO_FAST_MODE = false;

    // Same folder as Constantes.PATH_AUDIOS; it is computed when the class loads, so
    // MainApplication must already exist by then.
    private static final String PATH = MainApplication.getInstance().getFilesDir().getPath() + "/audios";

    private static DaoSession daoSession = MainApplication.getInstance().getDaoSession();
    // Looked up once at class load; when no row has the applause id, unique() gives null and
    // crearOtroObjetoMediaPlayer then throws on getFile inside playAudio's try.
    private static Audio audioAplausos = daoSession.getAudioDao().queryBuilder().where(AudioDao.Properties.Id.eq(Constantes.AUDIO_APLAUSOS_ID)).unique();

    private static Runnable runnableTimeout;
    private static Handler handlerTimeout;


    /**
     * Reproduce un audio.
     * @param file Nombre del fichero a reproducir.
     * @param withFinAudio si además se reproduce el audio de aplausos.
     * @param callback Para indicar cuándo ha terminado.
     */
    public static void playAudio(final String file, final boolean withFinAudio, final Callback callback) {
        // The timeout of an audio still playing would release the new one
        if (handlerTimeout != null) {
            handlerTimeout.removeCallbacks(runnableTimeout);
        }
        // A Handler made here posts to the calling thread's Looper, so playAudio must run on a
        // thread that has one.
        handlerTimeout = new Handler();

        runnableTimeout = new Runnable() {
            @Override
            public void run() {
                // Fires duration + 3000 ms after start if completion never came (for a 2500 ms
                // audio, at 5500 ms), and releases whatever mp holds at that moment.
                mp.release();

                if (callback != null) {
                    callback.OnAudioFinished();
                }
            }
        };

        try {
            LogUtil.i("Reproducciendo audio: " + file);

            mp = new MediaPlayer();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes attributes = new AudioAttributes.Builder().build();
                mp.setAudioAttributes(attributes);
            }

            Context context = MainApplication.getInstance();
            Resources resources = context.getResources();
            AssetFileDescriptor afd = null;
            // The text before the first dot names the raw resource, so "hola.mp3" gives "hola";
            // getIdentifier returns 0 when no such resource exists.
            String name = file.split("\\.")[0];
            int id = resources.getIdentifier(name, "raw", context.getPackageName());

            if (id != 0) {
                afd = resources.openRawResourceFd(id);
                mp.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
            } else {
                // Obtiene el audio de la carpeta de audios
                File ficheroAudio = new File(PATH, file);
                mp.setDataSource(ficheroAudio.getAbsolutePath());
            }

            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();

                    if (callback != null) {
                        // Cancels the pending timeout so it cannot release the player a second
                        // time and repeat the callback.
                        handlerTimeout.removeCallbacks(runnableTimeout);
                        callback.OnAudioFinished();
                    }
                }
            });

            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    LogUtil.w("Error media player: " + what + " " + extra, new Exception());
                    // Returning false makes MediaPlayer call the completion listener, so a
                    // playback error still releases the player and reaches the callback.
                    return false;
                }
            });

            if (afd != null) {
                // The player has read the descriptor once setDataSource returns, so it can be
                // closed before prepare.
                afd.close();
            }

            // prepare is synchronous and blocks this thread until the source is ready; start must
            // follow it.
            mp.prepare();
            mp.start();


            if (withFinAudio){
                // The applause starts at once, so it overlaps the main audio rather than following
                // it.
                crearOtroObjetoMediaPlayer();
            }

            // getDuration gives -1 when the length is unknown; then no timeout is posted and
            // completion is the only path to the callback.
            int duracion = mp.getDuration();

            if (duracion > 0 && callback != null) {
                handlerTimeout.postDelayed(runnableTimeout,duracion + 3000);
            }

        } catch (Exception ex) {
            LogUtil.e("Error reproducciendo audio: " + file, ex);

            try {
                // Any failure in the try, including one in the applause set-up after the main
                // audio has started, releases mp here.
                mp.release();
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }

            if (callback != null) {
                handlerTimeout.removeCallbacks(runnableTimeout);
                // Reporting the end right away keeps callers from waiting on an audio that will
                // not play.
                callback.OnAudioFinished();
            }
        }
    }

    private static void crearOtroObjetoMediaPlayer() throws IOException {
        // The applause plays on its own player: mp stays the audio that stops, times out and ends
        MediaPlayer aplausos = new MediaPlayer();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attributes = new AudioAttributes.Builder().build();
            aplausos.setAudioAttributes(attributes);
        }

        File ficheroAudio = new File(PATH, audioAplausos.getFile());
        aplausos.setDataSource(ficheroAudio.getAbsolutePath());

        aplausos.prepare();
        aplausos.start();

        aplausos.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
    }


    /**
     * Indica si se está reproduciendo audio
     */
    public static boolean isPlayingAudio() {
        try {
            // mp stays assigned after release, and isPlaying then throws IllegalStateException,
            // which is read as not playing.
            return mp != null && mp.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        return false;
    }


    /**
     * Para la reproduccion del audio actual
     */
    public static void stopAudio() {
        // An audio that has ended is already released, and stop would throw on it
        if (isPlayingAudio()) {
            mp.stop();
            mp.release();
            // Removing the timeout keeps it from releasing the player again and from calling the
            // callback, so a stopped audio does not report finishing.
            handlerTimeout.removeCallbacks(runnableTimeout);
        }
    }


    /**
     * Para la reproducción del audio si hay uno en curso
     */
    public static void stopAudioWhenAudioInProgress() {
        if (isPlayingAudio()) {
            stopAudio();
        }
    }
}

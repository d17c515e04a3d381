package com.player.nanjing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import com.player.nanjing.constant.Constant;
import com.player.nanjing.network.OkHttp3Utils;
import com.player.nanjing.standin.BackendServer;
import com.player.nanjing.standin.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared test plumbing: the backend stand-in (started once, before Constant is read), the media
 * store stand-in over a folder, launching activities as the host does, and waiting for work that
 * other threads post to the main looper.
 */
public class TestSupport {
    public static final BackendServer server;
    private static final List<ActivityController<?>> controllers = new ArrayList<>();

    static {
        try {
            server = BackendServer.start();
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("nanjing.server", server.getBaseUrl());
    }

    /** Resets what outlives a test: the server's settings, the app's static state and the HTTP cache. */
    public static void reset() throws IOException {
        server.setShowAd(false);
        server.setPrice("68", "365");
        server.setPriceCode(1);
        Constant.price = "";
        Constant.isMember = false;
        Constant.isZx = false;
        OkHttp3Utils.getOkHttpClient().cache().evictAll();
    }

    /** Registers the media store stand-in over the given folder. */
    public static void media(File folder) {
        MediaStoreProvider.setRoot(folder);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent());
    }

    /** Creates, starts, resumes and shows the activity; cleanup() destroys it again. */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** Destroys every launched activity still alive, so none keeps its EventBus registration. */
    public static void cleanup() {
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        controllers.clear();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

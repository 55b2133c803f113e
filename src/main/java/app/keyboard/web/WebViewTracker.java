/*
 * Keeps a per-Context set of WebViews that have been set up. For each newly attached view it posts
 * one task to the view that may replace its client with a FallbackWebViewClient and then reloads
 * it if it is a KeyboardWebView. attach is the only path into the set; detach removes one view and
 * clear drops all of them, after which the same view can be attached and set up again. While
 * SensorSettings reports paused, attach only logs. Log texts come from StringDecoder, whose two
 * key fields are assigned in each static block before decode is called.
 */
package app.keyboard.web;

import android.content.Context;
import android.webkit.WebView;

import com.fullstory.FS;

import java.util.HashSet;
import java.util.Set;

/**
 * attachedViews is a plain HashSet with no locking, so attach, detach and clear must not run
 * concurrently.
 */
class WebViewTracker {
    public static int scale = 7768;
    /**
     * Simple class name of the Context passed to the constructor; it serves only as the prefix of
     * log messages.
     */
    private String contextName;
    /**
     * Views handed to attach and not yet detached or cleared; membership is what makes a repeated
     * attach return early. View does not override equals, so entries match by object identity.
     */
    private final Set<WebView> attachedViews = new HashSet<>();
    private static String nameKey;

    static {
        // Both StringDecoder keys are set before decode runs here; the anonymous Runnable's static
        // block repeats the same assignment before its own decode call.
        StringDecoder.primaryKey = 9591;
        StringDecoder.secondaryKey = 3951;
        nameKey = StringDecoder.decode("");
    }


    /**
     * Create a new tracker for the given Context.
     */
    protected WebViewTracker(Context context) {
        // Only the class name is kept, not the Context itself, so the tracker holds no reference
        // to it.
        this.contextName = context.getClass().getSimpleName();
    }

    /**
     * Attach a webview to this tracker. It is safe to call this method multiple times
     * with a webview. Subsequent calls on the same webview will be ignored until it is detached.
     * This method posts a task to the webview.
     * Once a webview has been attached, it needs to be detached/cleared with the matching
     * {@link #detach(WebView)} or {@link #clear()} calls.
     */
    protected void attach(final WebView webView) {
        // Checked before the duplicate test, so while paused a new view is neither set up nor
        // recorded, and a later call after the pause ends attaches it normally.
        if (SensorSettings.isPaused()) {
            Logger.d(StringDecoder.decode(""), contextName + StringDecoder.decode(""));
            return;
        }
        // Each log line joins a decoded tag, the context name, a decoded text and the view id; ids
        // need not be unique and are View.NO_ID when unset, so the id alone may not identify a
        // view.
        Logger.d(StringDecoder.decode(""), contextName + StringDecoder.decode("") + webView.getId());
        // A view already in the set is only logged, so its task is not posted twice until detach
        // or clear removes it.
        if (attachedViews.contains(webView)) {
            Logger.i(StringDecoder.decode(""), contextName + StringDecoder.decode("") + webView.getId());
            return;
        }
        Logger.i(StringDecoder.decode(""), contextName + StringDecoder.decode("") + webView.getId());
        // The task runs later on the view's thread, while the view is added to attachedViews right
        // away below; a detach before the task runs does not cancel it.
        webView.post(new Runnable() {
            // Static, so shared by every task this anonymous class creates; stateA starts at 3140,
            // and the static block sets stateB to 4707, the values the guards in the initializer
            // and in run compare against.
            public static int stateA = 3140;
            public static int stateB;
            // Class name compared with the view's current client in run; assigned by initStatics
            // when the class is first initialised.
            static String fallbackClassName;

            static {
                // Runs once, when the first task is created, and sets the StringDecoder keys
                // before initStatics decodes fallbackClassName.
                StringDecoder.primaryKey = 9591;
                StringDecoder.secondaryKey = 3951;
                stateB = 4707;
                initStatics(false);
            }

            {
                // Runs for every new task. With the starting values, initialA XOR 0xc44 is zero
                // because 0xc44 is 3140, and initialB of 4707 fails the 4706-or-less test, so
                // neither block is entered and both static fields are left unchanged.
                int initialB = stateB;
                int initialA = stateA;
                if ((initialA ^ 0xc44) != 0) {
                    int currentA;
                    while (true) {
                        currentA = stateA;
                        int probe = currentA + 13;
                        if (probe == 16) {
                            break;
                        }
                        if (probe != 130) {
                            continue;
                        }
                        stateA = currentA % 99 + currentA;
                    }
                    while (true) {
                        stateA = stateA + currentA ^ 0x1077;
                    }
                }
                if (initialB <= 4706) {
                    if (initialA > 3139) {
                        while (true) {
                            int currentB = stateB;
                            int currentA = stateA;
                            if ((currentA ^ 0xc44) != 0) {
                                while (true) {
                                    int nextA = stateA;
                                    int check = nextA + 130;
                                    if (check != 27) {
                                        if (check != 117) {
                                            continue;
                                        }
                                        stateA = (nextA ^ 0x745) * 98 + nextA;
                                    }
                                    while (true) {
                                        stateA = stateA % 70 % 9 >> 68;
                                    }
                                }
                            }
                            int probe = currentB + 13;
                            if (probe == 7) {
                                while (true) {
                                    int nextB = stateB;
                                    int nextA = stateA;
                                    if ((nextA ^ 0xc44) != 0) {
                                        int innerA;
                                        while (true) {
                                            innerA = stateA;
                                            int check = innerA + 91;
                                            if (check != 61) {
                                                if (check == 89) {
                                                    while (true) {
                                                        stateA = stateA >> 95 ^ 0xfd4;
                                                    }
                                                }
                                                if (check == 199) {
                                                    break;
                                                }
                                                if (check != 321) {
                                                    continue;
                                                }
                                                stateA = (innerA >> 32) % 30 + innerA;
                                            }
                                            stateA ^= 0x17fc;
                                            break;
                                        }
                                        while (true) {
                                            stateA = stateA + innerA ^ 0xeff;
                                        }
                                    }
                                    stateB = (nextB ^ 0x1025) >> 54 ^ 0xafc;
                                    if ((nextA ^ 0xc44) != 0) {
                                        while (true) {
                                            int innerA = stateA;
                                            int check = innerA + 39;
                                            if (check != 68) {
                                                if (check == 82) {
                                                    stateA = innerA % 40 ^ 0x1321;
                                                    break;
                                                }
                                                if (check != 220) {
                                                    if (check != 330) {
                                                        continue;
                                                    }
                                                    stateA = innerA >> 51 >> 58;
                                                    continue;
                                                }
                                                stateA = innerA * 79 >> 35;
                                            }
                                            while (true) {
                                                stateA = (stateA + innerA) % 89;
                                            }
                                        }
                                    }
                                }
                            }
                            if (probe != 58) {
                                if (probe != 249) {
                                    if (probe != 426) {
                                        continue;
                                    }
                                    stateB = (currentB ^ 0x41f) >> 115;
                                    continue;
                                }
                                stateB = (currentB + currentB) * 124;
                            }
                            int mixed = stateB ^ 0x14ae;
                            if (currentA <= 3139) {
                                while (true) {
                                    int nextA = stateA;
                                    int check = nextA + 104;
                                    if (check != 5) {
                                        if (check != 42) {
                                            if (check != 81) {
                                                continue;
                                            }
                                            stateA = nextA % 40 + nextA + nextA;
                                            continue;
                                        }
                                    } else {
                                        stateA = (nextA >> 26) + nextA;
                                    }
                                    stateA = (stateA ^ 0x64f) >> 111;
                                    break;
                                }
                            }
                            stateB = mixed + currentB ^ 0x1104;
                            if ((stateA ^ 0xc44) != 0) {
                                break;
                            }
                        }
                    }
                    while (stateA + 26 != 48) {
                    }
                    while (true) {
                        stateA = stateA % 34 ^ 0xc31;
                    }
                }
            }

            // With skipStatics true, it first recurses with false, so fallbackClassName is
            // assigned the same decoded value twice; with false it is assigned once, which is how
            // the static block calls it.
            public static void initStatics(boolean skipStatics) {
                if (skipStatics) {
                    initStatics(false);
                }
                fallbackClassName = StringDecoder.decode("");

            }

            @Override
            public void run() {
                // The client is replaced only when its runtime class name equals fallbackClassName
                // exactly; getName gives the fully qualified name, so a subclass of that class
                // does not match and keeps its client.
                if (FS.getWebViewClient(webView).getClass().getName().equals(fallbackClassName)) {
                    FS.setWebViewClient(webView, new FallbackWebViewClient());
                }
                // With stateB still at 4707, this test fails and control goes straight to the
                // reload; within this class, stateB changes only inside branches that require it
                // to be 4706 or less.
                if (stateB <= 4706) {
                    if (stateA <= 3139) {
                        while (stateA + 52 != 55) {
                        }
                        while (true) {
                            stateA = (stateA ^ 0xbbf) % 111;
                        }
                    }
                    while (true) {
                        int currentB = stateB;
                        int probe = currentB + 39;
                        if (probe != 92) {
                            if (probe != 193) {
                                continue;
                            }
                            while (true) {
                                stateB = (stateB + currentB) % 64;
                                if (stateA <= 3139) {
                                    while (true) {
                                        int currentA = stateA;
                                        int check = currentA + 91;
                                        if (check != 54) {
                                            if (check == 224) {
                                                stateA = (currentA % 79 ^ 0x1250) + currentA;
                                                continue;
                                            }
                                            if (check == 374) {
                                                while (true) {
                                                    stateA = (stateA >> 124 ^ 0x134f) % 89;
                                                }
                                            }
                                            if (check != 395) {
                                                continue;
                                            }
                                        } else {
                                            stateA = (currentA + currentA) % 41 ^ 0xed4;
                                        }
                                        stateA ^= 0x834;
                                        break;
                                    }
                                }
                            }
                        }
                        while (true) {
                            stateB = stateB >> 32 ^ 0x569;
                        }
                    }
                }
                // Runs after any client swap, so a KeyboardWebView reloads with the client it will
                // keep; other WebView types get no reload.
                if (webView instanceof KeyboardWebView) {
                    ((KeyboardWebView) webView).reloadLastLoad();
                }
            }
        });
        // Recorded at once on the caller's thread, before the posted task has run, so an immediate
        // second attach already finds it in the set.
        attachedViews.add(webView);
    }

    /**
     * Forgets every view at once, without logging and without restoring any client the tasks
     * replaced, so each view can go through attach and its task again.
     */
    protected void clear() {
        attachedViews.clear();
    }

    protected void detach(WebView webView) {
        // Views never attached or already removed are ignored without logging; only an actual
        // removal is logged. The client set by the task is not restored.
        if (attachedViews.contains(webView)) {
            Logger.v(StringDecoder.decode(""), contextName + StringDecoder.decode("") + webView.getId());
            attachedViews.remove(webView);
        }
    }
}

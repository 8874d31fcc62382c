/*
 * Builds Volley queues whose HurlStack rewrites each request URL before opening it, replacing the
 * CONTENT_SERVER prefix text with contentBase.
 */
package app.transition;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The one factory of Volley queues. Every request for the content server goes through it, so
 * contentBase can point that server at another address.
 */
public class RequestQueues {

    public static final String CONTENT_SERVER = "https://content.example/";

    /**
     * Where requests for CONTENT_SERVER go; runs and tests here point it at this machine.
     */
    public static String contentBase = CONTENT_SERVER;

    public static RequestQueue newRequestQueue(Context context) {
        // replace swaps every occurrence, not only a leading one, and URLs without the prefix pass
        // unchanged. The lambda reads contentBase on each request, so a later change also applies
        // to queues made earlier.
        return Volley.newRequestQueue(context, new HurlStack(url -> url.replace(CONTENT_SERVER, contentBase)));
    }
}

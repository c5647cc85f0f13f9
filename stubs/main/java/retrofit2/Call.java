// Stand-in for Retrofit 2's Call (Retrofit is not served here), as Twitter Kit's account service
// returns it: only enqueue, taking Twitter Kit's Callback (which implements Retrofit's Callback in
// the real kit).
package retrofit2;

import com.twitter.sdk.android.core.Callback;

public interface Call<T> {
    void enqueue(Callback<T> callback);
}

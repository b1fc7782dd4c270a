/*
 * Base class for C2S bid adapters. It holds the wrapped TPBaseAdapter, the bid token and a bidding
 * flag. onC2SToken stores the token taken from the server extras, and notifyLoaded forwards a
 * load-success event to the adapter's load listener when one is set.
 */
package app.ads3;

import android.content.Context;

import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.adapter.TPLoadAdapterListener;

import java.util.Map;

/**
 * C2S 竞价适配器基类，从服务端参数中取出 token（"y5b2"）。
 */
@SuppressWarnings("AlibabaAbstractClassShouldStartWithAbstract")
public abstract class BaseBidAdapter {

    public String bidToken;
    public boolean biddingEnabled;

    public final TPBaseAdapter adapter;

    public BaseBidAdapter(TPBaseAdapter adapter) {
        this.adapter = adapter;
        this.bidToken = "";
    }

    public void onC2SToken(Context context, Map serverExtras, Map localExtras,
        TPBaseAdapter.OnC2STokenListener tokenListener) {

        String token = null;
        if (null != serverExtras) {
            // A value that is not a String here throws ClassCastException.
            token = (String) serverExtras.get("y5b2");
        }
        // A missing extras map or a missing entry leaves the token as empty text rather than null.
        bidToken = null != token ? token : "";
    }

    public final void notifyLoaded() {

        TPLoadAdapterListener listener = this.adapter.mLoadAdapterListener;
        if (listener != null) {
            // The loaded ad is passed as null.
            listener.loadAdapterLoaded(null);
        }
    }
}

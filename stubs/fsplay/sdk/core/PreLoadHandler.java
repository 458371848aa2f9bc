package fsplay.sdk.core;

import android.text.TextUtils;

import com.milavia.xm.FSVideoReqData;

/**
 * Stand-in for the video SDK core's preload bookkeeping (core can't be had): one preload at a
 * time, for one ce_code at one definition; it is either loading or holds the URL it got.
 */
public class PreLoadHandler {

    private String mCeCode;
    private int mDefinition;
    private boolean mLoading;
    private String mUrl;

    /**
     * True when the request must be fetched, which starts a preload for it; false while the same
     * request is already loading or loaded.
     */
    public boolean shouldRequest(FSVideoReqData request) {
        if (isSame(request) && (mLoading || mUrl != null)) {
            return false;
        }
        mCeCode = request.getCeCode();
        mDefinition = request.getSelectedDefinition().mDefinition;
        mLoading = true;
        mUrl = null;
        return true;
    }

    /**
     * Keeps the URL when it is the stream of the loading preload, so it is not handed to the host
     * yet.
     */
    public boolean handleUrl(String infoHash, String url) {
        if (!mLoading || !TextUtils.equals(VideoGetter.ceCodeOf(infoHash), mCeCode)) {
            return false;
        }
        mLoading = false;
        mUrl = url;
        return true;
    }

    public boolean tryPreLoaded(FSVideoReqData request) {
        return isSame(request) && mUrl != null;
    }

    public boolean tryPreLoading(FSVideoReqData request) {
        return isSame(request) && mLoading;
    }

    public String getPreLoadedUrl() {
        return mUrl;
    }

    public void clear() {
        mCeCode = null;
        mLoading = false;
        mUrl = null;
    }

    private boolean isSame(FSVideoReqData request) {
        return mCeCode != null && TextUtils.equals(mCeCode, request.getCeCode())
                && request.getSelectedDefinition() != null && mDefinition == request.getSelectedDefinition().mDefinition;
    }
}

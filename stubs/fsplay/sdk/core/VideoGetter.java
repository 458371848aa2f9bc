package fsplay.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.milavia.xm.FSVideoReqData;
import com.milavia.xm.FSVideoReqDataDecrator;
import com.obrilor.http.FSHttpParams;
import com.obrilor.http.FsTemplateHttpHandler;
import com.obrilor.http.OnComCallback;
import com.obrilor.playsdk.constant.FSError;
import com.obrilor.playsdk.constant.ObrilorConstants;
import com.obrilor.video.das.FSDas;
import com.obrilor.video.exception.FSDasException;
import com.obrilor.video.mobile.entity.FSMediaEpisodeEntity;
import com.obrilor.video.mobile.entity.FSMediaPlayInfo;
import com.obrilor.video.mobile.entity.FSMediaPlayInfoResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.net.api.config.ApiUrls;

/**
 * Stand-in for the video SDK core's play-URL getter (core can't be had): asks the SDK server for
 * an episode's streams, keeps them per request id, picks the stream of the wanted definition and
 * hands its P2P stream URL (MEDIA_URL + infohash) to the listener on the main thread. While the
 * host is paused, the answer waits for onResume.
 */
public class VideoGetter {

    public interface PlayUrlListener {

        void onRecievePlayURL(String uniqueId, String infoHash, String urlInfo);

        void onFailPlayURL(String uniqueId, FSError msg);
    }

    /** The ce_code of each stream handed out, so a preload knows its own stream. */
    private static final Map<String, String> sCeCodes = new HashMap<>();
    private final Map<String, FSVideoReqDataDecrator> mMedias = new HashMap<>();
    private FSVideoReqDataDecrator mCurrent;
    private FSVideoReqDataDecrator mPlaying;
    private PlayUrlListener mListener;
    private boolean mPaused;
    private Runnable mPending;

    /**
     * Replaces what is kept for the request's id and asks the SDK server for its streams.
     */
    public void requestPlayUrl(FSVideoReqData request, PlayUrlListener listener) throws FSDasException {
        final FSVideoReqDataDecrator media = new FSVideoReqDataDecrator(request);
        mListener = listener;
        mCurrent = media;
        mMedias.put(media.getUniqueID(), media);
        FSHttpParams params = FSHttpParams.newParams()
                .put("ce_code", request.getCeCode())
                .put("appid", ObrilorConstants.APP_ID)
                .put("sdk_token", ObrilorConstants.SDK_TOKEN)
                .put("uc", ObrilorConstants.UC);
        FSDas.getInstance().get(ApiUrls.PLAY_URL, params, new FsTemplateHttpHandler<>(new OnComCallback<FSMediaPlayInfoResponse>() {
            @Override
            public void onSuccess(FSMediaPlayInfoResponse response) {
                if (isReplaced(media)) {
                    return;
                }
                if (response == null || !TextUtils.equals(response.getRetcode(), "200")) {
                    fail(media, response == null ? new FSError(FSError.ERROR_SERVER_RESPONSE, "no answer")
                            : new FSError(code(response.getRetcode()), response.getRetmsg()));
                } else if (response.getData() == null || response.getData().getPlay_list() == null) {
                    fail(media, new FSError(FSError.ERROR_REQUEST_MEDIA_INFO, "no play list"));
                } else {
                    media.setFSMediaPlayInfo(response.getData());
                    media.setEpisodeInfo(response.getData().getEpisode());
                    List<FSMediaPlayInfo.FSPlayDetail> details = details(media);
                    FSMediaPlayInfo.FSPlayDetail detail = MediaHelper.findDetail(
                            media.getSelectedDefinition().getStringDefinition(), details);
                    if (detail == null) {
                        detail = MediaHelper.findDetail(ObrilorConstants.DEFAULT_PLAY_DEFINITION, details);
                    }
                    if (detail == null && !details.isEmpty()) {
                        detail = details.get(0);
                    }
                    play(media, detail);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (!isReplaced(media)) {
                    fail(media, new FSError(errCode, FSError.ERROR_REQUEST_MEDIA_INFO, errMsg));
                }
            }
        }, FSMediaPlayInfoResponse.class));
    }

    /**
     * An answer is dropped once a later request took its place, as the one asked for last and as
     * the one playing, or the getter was released.
     */
    private boolean isReplaced(FSVideoReqDataDecrator media) {
        return media != mCurrent && media != mPlaying;
    }

    /**
     * The request last asked for becomes the one playing.
     */
    public void startRequest(Context ctx) {
        mPlaying = mCurrent;
    }

    /**
     * Plays the id's episode at another definition from the streams already kept.
     */
    public void changeDefinition(String uniqueId, String definitionCode, PlayUrlListener listener) {
        mListener = listener;
        FSVideoReqDataDecrator media = mMedias.get(uniqueId);
        FSMediaPlayInfo.FSPlayDetail detail = media == null ? null : MediaHelper.findDetail(definitionCode, details(media));
        if (detail == null) {
            listener.onFailPlayURL(uniqueId, new FSError(FSError.ERROR_PARAMETER, "no " + definitionCode + " stream for " + uniqueId));
            return;
        }
        play(media, detail);
    }

    public List<FSMediaEpisodeEntity.Definition> getDefinitionList(String uniqueId) {
        List<FSMediaEpisodeEntity.Definition> list = new ArrayList<>();
        FSVideoReqDataDecrator media = mMedias.get(uniqueId);
        if (media != null) {
            for (FSMediaPlayInfo.FSPlayDetail detail : details(media)) {
                list.add(new FSMediaEpisodeEntity.Definition(detail.getDefinition_code(), detail.getFilesize()));
            }
        }
        return list;
    }

    /**
     * The definition the id plays at.
     */
    public FSMediaEpisodeEntity.Definition getDefinitionName(String uniqueId) {
        FSVideoReqDataDecrator media = mMedias.get(uniqueId);
        FSMediaPlayInfo.FSPlayDetail detail = media == null ? null : media.getPlayDetail();
        return detail == null ? new FSMediaEpisodeEntity.Definition("", 0)
                : new FSMediaEpisodeEntity.Definition(detail.getDefinition_code(), detail.getFilesize());
    }

    public String getInfoHash(String uniqueId) {
        FSVideoReqDataDecrator media = mMedias.get(uniqueId);
        return media == null ? null : media.getInfoHash();
    }

    /**
     * Names one play: the id, definition and stream.
     */
    public String getPlayKey(String uniqueId) {
        FSVideoReqDataDecrator media = mMedias.get(uniqueId);
        return media == null ? null : uniqueId + "|" + media.getDefinitionCode() + "|" + media.getInfoHash();
    }

    public FSMediaPlayInfo.EpisodeInfo getEpisodeInfo() {
        return mCurrent == null ? null : mCurrent.getEpisodeInfo();
    }

    public String getShortVideoId() {
        return mCurrent != null && mCurrent.isShortVideo() ? mCurrent.getCeCode() : "";
    }

    /**
     * 1 when the episode is VIP-only, so what plays is a trial source; else 0.
     */
    public int getSourceType() {
        FSMediaPlayInfo.EpisodeInfo info = getEpisodeInfo();
        return info == null ? 0 : info.getIsvip();
    }

    public boolean isTrySource() {
        return getSourceType() == 1;
    }

    public FSVideoReqDataDecrator getPlayingMedia() {
        return mPlaying;
    }

    public void onPause() {
        mPaused = true;
    }

    public void onResume() {
        mPaused = false;
        Runnable pending = mPending;
        mPending = null;
        if (pending != null) {
            pending.run();
        }
    }

    public void release() {
        mMedias.clear();
        mCurrent = null;
        mPlaying = null;
        mListener = null;
        mPending = null;
    }

    private void play(final FSVideoReqDataDecrator media, final FSMediaPlayInfo.FSPlayDetail detail) {
        if (detail == null || TextUtils.isEmpty(detail.getInfohash())) {
            fail(media, new FSError(FSError.ERR_MEDIA_NOT_FOUND, "no stream for " + media.getUniqueID()));
            return;
        }
        media.setPlayDetail(detail);
        media.setPlayUrl(ApiUrls.MEDIA_URL + detail.getInfohash());
        sCeCodes.put(detail.getInfohash(), media.getCeCode());
        deliver(() -> mListener.onRecievePlayURL(media.getUniqueID(), detail.getInfohash(), media.getPlayUrl()));
    }

    private void fail(final FSVideoReqDataDecrator media, final FSError error) {
        deliver(() -> mListener.onFailPlayURL(media.getUniqueID(), error));
    }

    private void deliver(Runnable answer) {
        if (mPaused) {
            mPending = answer;
        } else if (mListener != null) {
            answer.run();
        }
    }

    static String ceCodeOf(String infoHash) {
        return sCeCodes.get(infoHash);
    }

    private static List<FSMediaPlayInfo.FSPlayDetail> details(FSVideoReqDataDecrator media) {
        FSMediaPlayInfo info = media.getFSMediaPlayInfo();
        List<FSMediaPlayInfo.FSPlayDetail> list = info == null || info.getPlay_list() == null ? null
                : info.getPlay_list().getMp4_h264();
        return list == null ? new ArrayList<>() : list;
    }

    private static int code(String retcode) {
        try {
            return Integer.parseInt(retcode);
        } catch (NumberFormatException e) {
            return FSError.ERROR_SERVER_RESPONSE;
        }
    }
}

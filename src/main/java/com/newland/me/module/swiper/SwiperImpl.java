/*
 * Reads magnetic card track data in one request-and-response exchange. readTrack sends a
 * SwiperReadConfig built from the caller's read models and timeout bytes, waits up to a fixed 15
 * seconds for the reply, and converts it into a ReadSwiperResult. The module reports itself as a
 * standard swiper module.
 */
package com.newland.me.module.swiper;

import com.newland.me.swiper.SwiperReadConfig;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.swiper.ReadSwiperResult;
import com.newland.mtype.module.common.swiper.SwipRespCode;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtypex.ConnectedDevice;
import com.newland.mtypex.ModuleBase;

import java.util.concurrent.TimeUnit;

/**
 * @see Swiper
 */
public class SwiperImpl extends ModuleBase implements Swiper {
    /**
     * *
     * 刷卡超时时间
     * *
     */
    private static final int TIMEOUT_SECONDS = 15;

    /**
     * Instantiates a new SwiperImpl.
     *
     * @param connectedDevice The connectedDevice this module works on, see {@link
     *                        ConnectedDevice}.
     */
    public SwiperImpl(ConnectedDevice connectedDevice) {
        super(connectedDevice);
    }

    @Override
    public ReadSwiperResult readTrack(SwiperReadModel[] model, byte[] timeout) {

        // The caller's timeout bytes travel inside the request, while the wait on this side is
        // always TIMEOUT_SECONDS whatever those bytes hold. The reply is expected to be a
        // SwipeResponse, and the cast depends on it.
        final SwiperReadConfig.SwipeResponse response = (SwiperReadConfig.SwipeResponse) executeWithTimeout(new SwiperReadConfig(model,timeout), TIMEOUT_SECONDS, TimeUnit.SECONDS);
        // A null reply is turned into a NullPointerException carrying its own message, so callers
        // never get a result built from no data.
        if(response == null){
            throw new NullPointerException("response is null!");
        }
        // Only SwipRespCode.SUCCESS copies the track lengths, track data, PAN, KSN and other card
        // fields. Every other code returns a result that holds just the response code.
        if (response.getResultCode() == SwipRespCode.SUCCESS){
            return new ReadSwiperResult(
                    response.getResultCode(),
                    response.getTrackInfoIndex(),
                    response.getKsn(),
                    response.getRandom(),
                    response.getPan(),
                    response.getDate(),
                    response.getFirstTrackLen(),
                    response.getSecondTrackLen(),
                    response.getThirdTrackLen(),
                    response.getSecondThirdTrackData(),
                    response.getFirstTrackData(),
                    response.getServiceCode(),
                    response.getValidDate()
            );
        }else{
            return new ReadSwiperResult(response.getResultCode());
        }
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_SWIPER;
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }
}

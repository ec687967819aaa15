/*
 * Describes a swipe command: the constructor folds the requested tracks into a one-byte read mode
 * and keeps a PAN mask. The InstructionField annotations give each field's position, length limits
 * and converter for serialization. CommandEntity binds the request to SwipeResponse, whose
 * annotated fields are filled in index order from the device reply: status, track indicator, KSN,
 * random value, PAN, dates, track lengths, encrypted track data and service code. The getters
 * return these values as stored; only the PAN is reshaped.
 */
package com.newland.me.swiper;

import com.newland.me.command.converter.ByteArrayConverter;
import com.newland.me.command.converter.ByteConverter;
import com.newland.me.command.converter.IntConverter;
import com.newland.me.command.converter.KsnConverter;
import com.newland.me.command.converter.StringConverter;
import com.newland.me.command.converter.StringUtils2;
import com.newland.mtype.module.common.swiper.SwipRespCode;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtypex.base.CommandRequest;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.InstructionField;
import com.newland.mtypex.command.ResponseEntity;

@CommandEntity(code = { -47, 34 }, responseClass = SwiperReadConfig.SwipeResponse.class)
public class SwiperReadConfig extends CommandRequest {

    // Each model ORs its bit into readType, so asking for the first and third tracks gives 0x01 |
    // 0x04 = 0x05. A duplicate model leaves the value unchanged, and an empty array leaves 0x00.
    // Any other model, including null, throws IllegalArgumentException. panShieldCode is stored as
    // given, while its field is declared as exactly 10 bytes.
    public SwiperReadConfig(SwiperReadModel[] readModels, byte[] panShieldCode) {

        // each selected track sets its bit in readType
        for (SwiperReadModel model : readModels) {
            if (model == SwiperReadModel.READ_FIRST_TRACK) {
                readType |= READ_FIRST_TRACK;
            } else if (model == SwiperReadModel.READ_SECOND_TRACK) {
                readType |= READ_SECOND_TRACK;
            } else if (model == SwiperReadModel.READ_THIRD_TRACK) {
                readType |= READ_THIRD_TRACK;
            } else {
                throw new IllegalArgumentException("not supported operation!");
            }

        }
        this.panShieldCode = panShieldCode;
    }

    // readType goes first as a single byte, followed at index 1 by the ten mask bytes.
    @InstructionField(name = "磁道信息读取模式", index = 0, maxLen = 1, minLen = 1, serializer = ByteConverter.class)
    private byte readType = 0X00;
    @InstructionField(name = "主帐号屏蔽掩码", index = 1, maxLen = 10, minLen = 10, serializer = ByteArrayConverter.class)
    private byte[] panShieldCode;

    @ResponseEntity
    public static class SwipeResponse extends CommandResponse {
        @InstructionField(name = "刷卡响应状态", index = 0, maxLen = 1, minLen = 1, serializer = StringUtils2.class)
        private SwipRespCode resultCode;
        @InstructionField(name = "磁道信息指示位", index = 1, maxLen = 1, minLen = 1, serializer = IntConverter.class)
        private int trackInfoIndex;
        @InstructionField(name = "KSN", index = 2, maxLen = 8, minLen = 8, serializer = ByteArrayConverter.class)
        private byte[] ksn;
        @InstructionField(name = "随机数", index = 3, maxLen = 8, minLen = 8, serializer = ByteArrayConverter.class)
        private byte[] random;
        @InstructionField(name = "主账号", index = 4, maxLen = 10, minLen = 10, serializer = KsnConverter.class)
        private String pan;
        @InstructionField(name = "日期(YYMM)", index = 5, maxLen = 2, minLen = 2, serializer = KsnConverter.class)
        private String date;
        @InstructionField(name = "一磁长度", index = 6, maxLen = 1, minLen = 1, serializer = IntConverter.class)
        private int fistTrackLen;
        @InstructionField(name = "二磁长度", index = 7, maxLen = 1, minLen = 1, serializer = IntConverter.class)
        private int secondTrackLen;
        @InstructionField(name = "三磁长度", index = 8, maxLen = 1, minLen = 1, serializer = IntConverter.class)
        private int thirdTrackLen;
        /**
         * The two encrypted track blocks declare only a maxLen of 120 and no minLen, unlike the
         * fixed-length fields before them.
         */
        @InstructionField(name = "二三磁道加密数据", index = 9, maxLen = 120, serializer = ByteArrayConverter.class)
        private byte[] secondThirdTrackData;
        @InstructionField(name = "一磁道加密数据", index = 10, maxLen = 120, serializer = ByteArrayConverter.class)
        private byte[] firstTrackData;
        @InstructionField(name = "二磁的有效期", index = 11, maxLen = 4, minLen = 4, serializer = StringConverter.class)
        private String validDate;
        @InstructionField(name = "服务码", index = 12, maxLen = 3, minLen = 3, serializer = StringConverter.class)
        private String serviceCode;

        public SwipRespCode getResultCode() {
            return resultCode;
        }

        public int getTrackInfoIndex() {
            return trackInfoIndex;
        }

        public byte[] getKsn() {
            return ksn;
        }

        /**
         * Turns each E in the PAN into * and drops each F, so 6222EEEE1234F becomes 6222****1234;
         * a null PAN is returned as null.
         */
        public String getPan() {

            return pan == null ? pan : pan.replace("E", "*").replace("F",
                    "");
        }

        public String getDate() {
            return date;
        }

        public byte[] getRandom() {
            return random;
        }

        public int getFirstTrackLen() {
            return fistTrackLen;
        }

        public int getSecondTrackLen() {
            return secondTrackLen;
        }

        public int getThirdTrackLen() {
            return thirdTrackLen;
        }

        public byte[] getSecondThirdTrackData() {
            return secondThirdTrackData;
        }

        public byte[] getFirstTrackData() {
            return firstTrackData;
        }

        public String getValidDate() {
            return validDate;
        }

        public String getServiceCode() {
            return serviceCode;
        }
    }

    /**
     * 读一磁
     */
    private static final int READ_FIRST_TRACK = 0X01;
    /**
     * 读二磁
     */
    private static final int READ_SECOND_TRACK = 0X02;
    /**
     * 读三磁
     */
    private static final int READ_THIRD_TRACK = 0X04;

}

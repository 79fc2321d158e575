/*
 * Models the course-player payload that LivePlayerService.getClassDetail delivers inside
 * BaseResponse: course info, a playback record, a chapter list and a string-to-long map. Gson
 * fills the outer fields from the "kcinfo", "playinfo", "xjlist" and "playtimeinfo" keys.
 * ClassInfo and PlayTimeInfo are nested Parcelables, so the whole tree can be written into one
 * Parcel. writeToParcel at the bottom writes the parts in the order the protected constructor
 * reads them, and each nested class keeps its own matching read and write order.
 */
package com.zaldenex.baseservicemodel.liveplayer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Besides the protected Parcel constructor no constructor is declared, so code outside this
 * package gets instances from Gson or from CREATOR rather than from new.
 */
public class ClassDetailBean implements Parcelable {
    @Expose
    @SerializedName("kcinfo")
    private ClassInfo classInfo;
    /**
     * Parcelled with writeSerializable rather than as typed values, which works because HashMap
     * and Long are Serializable; reading it back needs the unchecked cast in the constructor. Its
     * keys come straight from the JSON object under "playinfo".
     */
    @Expose
    @SerializedName("playinfo")
    private HashMap<String, Long> playInfo;
    /**
     * Chapters are parcelled with writeTypedList and rebuilt through ChapterBean.CREATOR, so each
     * element must be a ChapterBean with its own matching read and write order.
     */
    @Expose
    @SerializedName("xjlist")
    private ArrayList<ChapterBean> chapterList;

    /**
     * Its "zjieid", "ktxjieid" and "playtime" keys are the same names that commitVideoLookRecord
     * posts as form fields.
     */
    @Expose
    @SerializedName("playtimeinfo")
    private PlayTimeInfo playTimeInfo;

    /**
     * The read order (classInfo, playTimeInfo, chapterList, playInfo) must match writeToParcel.
     * readParcelable needs each nested class's loader to find its CREATOR.
     */
    protected ClassDetailBean(Parcel in) {
        classInfo = in.readParcelable(ClassInfo.class.getClassLoader());
        playTimeInfo = in.readParcelable(PlayTimeInfo.class.getClassLoader());
        // A null list written by writeTypedList reads back here as null, not as an empty list.
        chapterList = in.createTypedArrayList(ChapterBean.CREATOR);
        //noinspection unchecked
        playInfo = (HashMap<String, Long>) in.readSerializable();
    }

    /**
     * Parcel and Bundle look up this static field by name to rebuild the object; it delegates to
     * the protected constructor.
     */
    public static final Creator<ClassDetailBean> CREATOR = new Creator<ClassDetailBean>() {
        @Override
        public ClassDetailBean createFromParcel(Parcel in) {
            return new ClassDetailBean(in);
        }

        @Override
        public ClassDetailBean[] newArray(int size) {
            return new ClassDetailBean[size];
        }
    };

    public ClassInfo getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(ClassInfo classInfo) {
        this.classInfo = classInfo;
    }

    public HashMap<String, Long> getPlayInfo() {
        return playInfo;
    }

    public void setPlayInfo(HashMap<String, Long> playInfo) {
        this.playInfo = playInfo;
    }

    public PlayTimeInfo getPlayTimeInfo() {
        return playTimeInfo;
    }

    public void setPlayTimeInfo(PlayTimeInfo playTimeInfo) {
        this.playTimeInfo = playTimeInfo;
    }

    public ArrayList<ChapterBean> getChapterList() {
        return chapterList;
    }

    public void setChapterList(ArrayList<ChapterBean> chapterList) {
        this.chapterList = chapterList;
    }

    @Override
    public String toString() {
        return "ClassDetailBean{" +
                "classInfo=" + classInfo +
                ", playInfo=" + playInfo +
                ", playTimeInfo=" + playTimeInfo +
                ", chapterList=" + chapterList +
                '}';
    }

    /**
     * Course header data. All fields except classId are kept as strings exactly as the JSON gives
     * them, and nothing here parses counts or flags, so any comparison is left to the code that
     * reads them.
     */
    public static class ClassInfo implements Parcelable{
        @Expose
        @SerializedName("imgurl")
        private String imgurl;
        /**
         * The "kcid" key is a long here, so ids beyond the int range still parse; ShopDirBean
         * reads the same key into an int.
         */
        @Expose
        @SerializedName("kcid")
        private long classId;
        @Expose
        @SerializedName("mc")
        private String className;
        @Expose
        @SerializedName("nowtime")
        private String nowTime;
        @Expose
        @SerializedName("ptjc")
        private String haveTextBook;
        @Expose
        @SerializedName("qqgroup")
        private String qqGroup;
        @Expose
        @SerializedName("spks")
        private String videoTime;
        @Expose
        @SerializedName("xtks")
        private String testTime;
        @Expose
        @SerializedName("xz")
        private String isDown;
        @Expose
        @SerializedName("zbks")
        private String liveTime;

        /**
         * Reads ten values in writeToParcel's order: imgurl, then classId as the one long, then
         * the eight remaining strings in declaration order. Inserting a field means adding it at
         * the same position in both methods.
         */
        protected ClassInfo(Parcel in) {
            imgurl = in.readString();
            classId = in.readLong();
            className = in.readString();
            nowTime = in.readString();
            haveTextBook = in.readString();
            qqGroup = in.readString();
            videoTime = in.readString();
            testTime = in.readString();
            isDown = in.readString();
            liveTime = in.readString();
        }

        public static final Creator<ClassInfo> CREATOR = new Creator<ClassInfo>() {
            @Override
            public ClassInfo createFromParcel(Parcel in) {
                return new ClassInfo(in);
            }

            @Override
            public ClassInfo[] newArray(int size) {
                return new ClassInfo[size];
            }
        };

        /**
         * Null strings are allowed here: writeString records them and readString returns null for
         * them, so absent JSON keys survive a parcel round trip.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(imgurl);
            parcel.writeLong(classId);
            parcel.writeString(className);
            parcel.writeString(nowTime);
            parcel.writeString(haveTextBook);
            parcel.writeString(qqGroup);
            parcel.writeString(videoTime);
            parcel.writeString(testTime);
            parcel.writeString(isDown);
            parcel.writeString(liveTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public long getClassId() {
            return classId;
        }

        public void setClassId(long classId) {
            this.classId = classId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getNowTime() {
            return nowTime;
        }

        public void setNowTime(String nowTime) {
            this.nowTime = nowTime;
        }

        public String getHaveTextBook() {
            return haveTextBook;
        }

        public void setHaveTextBook(String haveTextBook) {
            this.haveTextBook = haveTextBook;
        }

        public String getQqGroup() {
            return qqGroup;
        }

        public void setQqGroup(String qqGroup) {
            this.qqGroup = qqGroup;
        }

        public String getVideoTime() {
            return videoTime;
        }

        public void setVideoTime(String videoTime) {
            this.videoTime = videoTime;
        }

        public String getTestTime() {
            return testTime;
        }

        public void setTestTime(String testTime) {
            this.testTime = testTime;
        }

        public String getIsDown() {
            return isDown;
        }

        public void setIsDown(String isDown) {
            this.isDown = isDown;
        }

        public String getLiveTime() {
            return liveTime;
        }

        public void setLiveTime(String liveTime) {
            this.liveTime = liveTime;
        }

        @Override
        public String toString() {
            return "ClassInfo{" +
                    "imgurl='" + imgurl + '\'' +
                    ", classId=" + classId +
                    ", className='" + className + '\'' +
                    ", nowTime='" + nowTime + '\'' +
                    ", haveTextBook='" + haveTextBook + '\'' +
                    ", qqGroup='" + qqGroup + '\'' +
                    ", videoTime='" + videoTime + '\'' +
                    ", testTime='" + testTime + '\'' +
                    ", isDown='" + isDown + '\'' +
                    ", liveTime='" + liveTime + '\'' +
                    '}';
        }
    }

    public static class PlayTimeInfo implements Parcelable {
        @SerializedName("hfid")
        private String recordId;

        @SerializedName("jssj")
        private String endTime;

        @SerializedName("kssj")
        private String startTime;

        @SerializedName("ktxjieid")
        private long chapterChildId;

        @SerializedName("ktzbid")
        private String liveId;

        @SerializedName("lx")
        private String type;

        @SerializedName("mc")
        private String title;

        /**
         * Same key as the playtime form field of commitVideoLookRecord. It is a long, so Gson
         * accepts any integral JSON number that fits in 64 bits.
         */
        @SerializedName("playtime")
        private long playTime;

        @SerializedName("roomid")
        private String roomId;

        @SerializedName("spid")
        private String videoId;

        @SerializedName("suitnum")
        private int suitNum;

        /**
         * Uses the "zjieid" key that ChapterBean reads as its id, so this value can be matched
         * against getChapterList entries by id.
         */
        @SerializedName("zjieid")
        private long chapterId;

        @SerializedName("zjiemc")
        private String chapterTitle;

        /**
         * Thirteen reads mirroring writeToParcel: the longs sit at positions 4, 8 and 12
         * (chapterChildId, playTime, chapterId) and the int at 11 (suitNum). Reading a long where
         * an int was written would misalign every value after it.
         */
        protected PlayTimeInfo(Parcel in) {
            recordId = in.readString();
            endTime = in.readString();
            startTime = in.readString();
            chapterChildId = in.readLong();
            liveId = in.readString();
            type = in.readString();
            title = in.readString();
            playTime = in.readLong();
            roomId = in.readString();
            videoId = in.readString();
            suitNum = in.readInt();
            chapterId = in.readLong();
            chapterTitle = in.readString();
        }

        public static final Creator<PlayTimeInfo> CREATOR = new Creator<PlayTimeInfo>() {
            @Override
            public PlayTimeInfo createFromParcel(Parcel in) {
                return new PlayTimeInfo(in);
            }

            @Override
            public PlayTimeInfo[] newArray(int size) {
                return new PlayTimeInfo[size];
            }
        };

        public String getRecordId() {
            return recordId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public long getChapterChildId() {
            return chapterChildId;
        }

        public void setChapterChildId(long chapterChildId) {
            this.chapterChildId = chapterChildId;
        }

        public String getLiveId() {
            return liveId;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getPlayTime() {
            return playTime;
        }

        public void setPlayTime(long playTime) {
            this.playTime = playTime;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public int getSuitNum() {
            return suitNum;
        }

        public void setSuitNum(int suitNum) {
            this.suitNum = suitNum;
        }

        public long getChapterId() {
            return chapterId;
        }

        public void setChapterId(long chapterId) {
            this.chapterId = chapterId;
        }

        public String getChapterTitle() {
            return chapterTitle;
        }

        public void setChapterTitle(String chapterTitle) {
            this.chapterTitle = chapterTitle;
        }

        @Override
        public String toString() {
            return "PlayTimeInfo{" +
                    "recordId='" + recordId + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", chapterChildId=" + chapterChildId +
                    ", liveId='" + liveId + '\'' +
                    ", type='" + type + '\'' +
                    ", title='" + title + '\'' +
                    ", playTime=" + playTime +
                    ", roomId='" + roomId + '\'' +
                    ", videoId='" + videoId + '\'' +
                    ", suitNum=" + suitNum +
                    ", chapterId=" + chapterId +
                    ", chapterTitle='" + chapterTitle + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order here is the contract for the constructor above; keep the two sequences
         * identical when adding or removing a field.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(recordId);
            parcel.writeString(endTime);
            parcel.writeString(startTime);
            parcel.writeLong(chapterChildId);
            parcel.writeString(liveId);
            parcel.writeString(type);
            parcel.writeString(title);
            parcel.writeLong(playTime);
            parcel.writeString(roomId);
            parcel.writeString(videoId);
            parcel.writeInt(suitNum);
            parcel.writeLong(chapterId);
            parcel.writeString(chapterTitle);
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable records the nested class name before its data, so a null classInfo or
     * playTimeInfo is written as a null marker and comes back as null. The flags argument is
     * passed through to those nested writes.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(classInfo, i);
        parcel.writeParcelable(playTimeInfo, i);
        parcel.writeTypedList(chapterList);
        // Written last because the constructor reads it last; a null map reads back as null.
        parcel.writeSerializable(playInfo);
    }
}

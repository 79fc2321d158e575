/*
 * Models one chapter of a course download list: Gson fills the chapter id, title, child count and
 * a nested list of child lists, and two more fields hold the current page and the selection state.
 * Parcel transfer covers id, title, chapterChildCount, currentPage and isSelect in a fixed order;
 * childBeansList is not written, so an instance rebuilt from a Parcel has it null.
 */
package com.zaldenex.baseservicemodel.myclass.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DownChapterBean implements Parcelable {

    @Expose
    @SerializedName("zjieid")
    private int id;
    @Expose
    @SerializedName("zjiemc")
    private String title;
    @SerializedName("cns")
    @Expose
    private int chapterChildCount;
    /**
     * JSON key "mlist" holds an array of arrays; Gson builds the nested ArrayLists from the
     * declared generic type.
     */
    @SerializedName("mlist")
    @Expose
    private ArrayList<ArrayList<DownChapterChildBean>> childBeansList;

    /**
     * These two fields carry no Gson annotations; instances made through the public no-argument
     * constructor start at page 0 and not selected.
     */
    private int currentPage = 0; //用于记录当前页面
    private boolean isSelect = false;//是否被选中

    public DownChapterBean() { }

    /**
     * Must read in the same order that writeToParcel writes: int, string, int, int, byte.
     */
    protected DownChapterBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        chapterChildCount = in.readInt();
        currentPage = in.readInt();
        isSelect = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getChapterChildCount() {
        return chapterChildCount;
    }

    public void setChapterChildCount(int chapterChildCount) {
        this.chapterChildCount = chapterChildCount;
    }

    public ArrayList<ArrayList<DownChapterChildBean>> getChildBeansList() {
        return childBeansList;
    }

    public void setChildBeansList(ArrayList<ArrayList<DownChapterChildBean>> childBeansList) {
        this.childBeansList = childBeansList;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        return "DownChapterBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", chapterChildCount=" + chapterChildCount +
                ", childBeansList=" + childBeansList +
                ", currentPage=" + currentPage +
                ", isSelect=" + isSelect +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(chapterChildCount);
        dest.writeInt(currentPage);
        // The boolean is stored as one byte, 1 or 0, and the constructor turns any non-zero byte
        // back into true.
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }

    public static final Creator<DownChapterBean> CREATOR = new Creator<DownChapterBean>() {
        @Override
        public DownChapterBean createFromParcel(Parcel in) {
            return new DownChapterBean(in);
        }

        @Override
        public DownChapterBean[] newArray(int size) {
            return new DownChapterBean[size];
        }
    };
}

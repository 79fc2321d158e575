/*
 * Holds one chapter of a course as Gson parses it from JSON, plus a page index, and carries it
 * between Android components as a Parcelable. Gson fills the four annotated fields. The Parcel
 * constructor and writeToParcel move all five fields in one fixed order, and CREATOR is what
 * Parcel uses to rebuild an instance.
 */
package com.zaldenex.baseservicemodel.liveplayer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChapterBean implements Parcelable {
    @Expose
    @SerializedName("zjieid")
    private long id;
    @Expose
    @SerializedName("zjiemc")
    private String title;
    @Expose
    @SerializedName("cns")
    private int chapterChildCount;
    /**
     * Children come grouped: the outer list holds groups and each inner list holds
     * ChapterChildBean entries. Two groups of three children give a 2-element outer list of
     * 3-element lists. chapterChildCount is parsed separately and is not checked against this
     * list.
     */
    @Expose
    @SerializedName("mlist")
    private ArrayList<ArrayList<ChapterChildBean>> childBeansList;
    /**
     * Carries no serialized name and starts at 0; it travels through the parcel together with the
     * JSON-mapped fields.
     */
    private int currentPage = 0;

    public ChapterBean() {
    }

    /**
     * This reads in exactly the order writeToParcel writes: id, title, chapterChildCount,
     * currentPage, childBeansList. Changing one side without the other shifts every later field.
     */
    @SuppressWarnings("unchecked")
    protected ChapterBean(Parcel in) {
        id = in.readLong();
        title = in.readString();
        chapterChildCount = in.readInt();
        this.currentPage = in.readInt();
        // readArrayList returns a raw list, hence the unchecked suppression. The inner lists come
        // back as writeList wrote them, and a null list written as null reads back as null.
        childBeansList = in.readArrayList(ChapterChildBean.class.getClassLoader());
    }

    public static final Creator<ChapterBean> CREATOR = new Creator<ChapterBean>() {
        @Override
        public ChapterBean createFromParcel(Parcel in) {
            return new ChapterBean(in);
        }

        @Override
        public ChapterBean[] newArray(int size) {
            return new ChapterBean[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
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

    public ArrayList<ArrayList<ChapterChildBean>> getChildBeansList() {
        return childBeansList;
    }

    public void setChildBeansList(ArrayList<ArrayList<ChapterChildBean>> chapterChildBeanList) {
        this.childBeansList = chapterChildBeanList;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    public String toString() {
        return "DownChapterBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", chapterChildCount=" + chapterChildCount +
                ", childBeansList=" + childBeansList +
                ", currentPage=" + currentPage +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(title);
        parcel.writeInt(chapterChildCount);
        parcel.writeInt(currentPage);
        parcel.writeList(childBeansList);
    }
}

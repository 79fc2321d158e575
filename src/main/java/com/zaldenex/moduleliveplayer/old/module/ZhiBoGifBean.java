/*
 * Holds the gift list response: data.list is a list of ListBean entries, each with three string
 * fields. The fields have only getters. PcLivePlayActivityLive receives BaseResponse<DataBean> and
 * hands getList() to the gift adapter.
 */
package com.zaldenex.moduleliveplayer.old.module;

import java.util.List;

/**
 * 直播间的礼物列表
 */
public class ZhiBoGifBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String lwid;
            private String lwimg;
            private String lwjf;

            public String getLwid() {
                return lwid;
            }

            public String getLwimg() {
                return lwimg;
            }

            public String getLwjf() {
                return lwjf;
            }
        }
    }
}

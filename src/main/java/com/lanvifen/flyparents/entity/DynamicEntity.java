package com.lanvifen.flyparents.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a child's or a class's dynamics.
 */
public class DynamicEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One dynamic. biz is the kind as a number in text (2001 train, 3001 homework, 5000 spoken
     * ...); a non-empty data is shown as the whole text instead of the content title. user is who
     * it is about and cnt its content; show_pic and show_score say whether the card and the score
     * may be shown.
     */
    public static class ListBean {
        private String biz;
        private String data;
        private String url;
        private String addTimes;
        private String diff_times;
        private boolean show_pic;
        private boolean show_score;
        private UserBean user;
        private CntBean cnt;

        public String getBiz() {
            return biz;
        }

        public String getData() {
            return data;
        }

        public String getUrl() {
            return url;
        }

        public String getAddTimes() {
            return addTimes;
        }

        public String getDiff_times() {
            return diff_times;
        }

        public boolean isShow_pic() {
            return show_pic;
        }

        public boolean isShow_score() {
            return show_score;
        }

        public UserBean getUser() {
            return user;
        }

        public CntBean getCnt() {
            return cnt;
        }

        /**
         * The sender of a dynamic; passed whole to the dubbing player.
         */
        public static class UserBean implements Serializable {
            private String sendName;
            private String logo;
            private String v_type;
            private boolean vip;
            private boolean vip_status;

            public String getSendName() {
                return sendName;
            }

            public String getLogo() {
                return logo;
            }

            public String getV_type() {
                return v_type;
            }

            public boolean isVip() {
                return vip;
            }

            public boolean isVip_status() {
                return vip_status;
            }
        }

        /**
         * The content of a dynamic; passed whole to the dubbing player, which reads uid, id and
         * unit. type "dub" (or is_dub) marks a dubbing, "phonetic" a phonetic card. user holds the
         * first places of a ranking.
         */
        public static class CntBean implements Serializable {
            private String id;
            private String uid;
            private String type;
            private boolean is_dub;
            private String title;
            private String top_title;
            private String tip;
            private String img;
            private String score;
            private String total_score;
            private String duration;
            private String book;
            private String unit;
            private String day;
            private String correct_rate;
            private String total_num;
            private List<UserBean> user;

            public String getId() {
                return id;
            }

            public String getUid() {
                return uid;
            }

            public String getType() {
                return type;
            }

            public boolean isIs_dub() {
                return is_dub;
            }

            public String getTitle() {
                return title;
            }

            public String getTop_title() {
                return top_title;
            }

            public String getTip() {
                return tip;
            }

            public String getImg() {
                return img;
            }

            public String getScore() {
                return score;
            }

            public String getTotal_score() {
                return total_score;
            }

            public String getDuration() {
                return duration;
            }

            public String getBook() {
                return book;
            }

            public String getUnit() {
                return unit;
            }

            public String getDay() {
                return day;
            }

            public String getCorrect_rate() {
                return correct_rate;
            }

            public String getTotal_num() {
                return total_num;
            }

            public List<UserBean> getUser() {
                return user;
            }

            /**
             * One ranked child.
             */
            public static class UserBean implements Serializable {
                private String nicename;
                private String logo;
                private String v_type;
                private boolean vip_status;

                public String getNicename() {
                    return nicename;
                }

                public String getLogo() {
                    return logo;
                }

                public String getV_type() {
                    return v_type;
                }

                public boolean isVip_status() {
                    return vip_status;
                }
            }
        }
    }
}

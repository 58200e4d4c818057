/*
 * Defines a Parcelable tree of face-effect settings. The root holds a list of FaceByteEffect
 * groups. Each group holds a func_type, a selection flag and a list of Tag items, and each Tag
 * holds strings, integer settings and a SlideJudgeStandard with two Positive string-list holders.
 * Every level writes its fields in writeToParcel in the same order its Parcel constructor reads
 * them back, and exposes a CREATOR so Parcel can rebuild it. Bean lists travel through
 * writeList/readList, booleans as a single byte, and nested beans through
 * writeParcelable/readParcelable.
 */
package com.torlelia.zhensuo.module.bytedance.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlelia.zhensuo.common.bean.IData;

import java.util.ArrayList;
import java.util.List;

public class FacePlasticConfigBean implements IData, Parcelable {

    /**
     * Stays null after the no-arg constructor; after unparcelling it is always a fresh, non-null
     * list.
     */
    public List<FaceByteEffect> face_byte_effect;

    /**
     * readList appends into the list it is given, so a new ArrayList is created first; the
     * FaceByteEffect class loader lets each element be rebuilt through its own CREATOR.
     */
    public FacePlasticConfigBean(Parcel in) {
        face_byte_effect = new ArrayList();
        in.readList(face_byte_effect, FaceByteEffect.class.getClassLoader());
    }

    public FacePlasticConfigBean() {}

    /**
     * Parcel uses this to rebuild the root; newArray only allocates an array of nulls.
     */
    public static final Creator<FacePlasticConfigBean> CREATOR = new Creator<FacePlasticConfigBean>() {
        @Override
        public FacePlasticConfigBean createFromParcel(Parcel in) {
            return new FacePlasticConfigBean(in);
        }

        @Override
        public FacePlasticConfigBean[] newArray(int size) {
            return new FacePlasticConfigBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written, which holds for every class here since only
        // strings, ints, bytes and nested beans are parcelled.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only ordering rule is that the constructor reads this list back with readList.
        dest.writeList(face_byte_effect);
    }

    /**
     * One effect group, parcelled in the order func_type, isSelected, tag.
     */
    public static class FaceByteEffect implements IData, Parcelable {

        public String func_type;
        public List<Tag> tag;
        public boolean isSelected;


        /**
         * Must read in exactly the order of writeToParcel: swapping the string and the byte would
         * misalign every later read.
         */
        public FaceByteEffect(Parcel in) {
            func_type = in.readString();
            // Any non-zero byte gives true; writeToParcel only writes 1 or 0.
            isSelected = in.readByte() != 0;
            tag = new ArrayList();
            in.readList(tag, Tag.class.getClassLoader());
        }

        public FaceByteEffect() {}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(func_type);
            dest.writeByte((byte) (isSelected ? 1 : 0));
            dest.writeList(tag);
        }

        public static final Creator<FaceByteEffect> CREATOR = new Creator<FaceByteEffect>() {
            @Override
            public FaceByteEffect createFromParcel(Parcel in) {
                return new FaceByteEffect(in);
            }

            @Override
            public FaceByteEffect[] newArray(int size) {
                return new FaceByteEffect[size];
            }
        };

        /**
         * A single tag item; no value is range-checked here, so min_value, max_value and the other
         * ints are carried exactly as set.
         */
        public static class Tag implements IData, Parcelable {

            public String func_type;
            public String position_icon_name;
            public String position_icon_before;
            public String position_icon_after;

            /**
             * Separate from the boolean isSelected below: the int travels with writeInt and the
             * boolean as a byte, and this class never keeps the two in step.
             */
            public int is_selected;
            public int has_recommend;

            public String left_word;
            public String right_word;
            public int android_recommend_value;
            public boolean isSelected;
            public int appeal_num;
            public int default_value;
            public int select_value;
            public int min_value;
            public int max_value;
            public int byte_type;

            public SlideJudgeStandard slide_judge_standard;

            public Tag() {}

            /**
             * Reads sixteen scalar fields and then the nested standard, in the exact order of
             * writeToParcel; a field added to one method must be added at the same position in the
             * other.
             */
            public Tag(Parcel in) {
                func_type = in.readString();
                position_icon_name = in.readString();
                position_icon_before = in.readString();
                position_icon_after = in.readString();
                is_selected = in.readInt();
                has_recommend = in.readInt();
                left_word = in.readString();
                right_word = in.readString();
                android_recommend_value = in.readInt();
                isSelected = in.readByte() != 0;
                appeal_num = in.readInt();
                default_value = in.readInt();
                select_value = in.readInt();
                min_value = in.readInt();
                max_value = in.readInt();
                byte_type = in.readInt();
                // A null standard written by writeParcelable comes back as null here.
                slide_judge_standard = in.readParcelable(SlideJudgeStandard.class.getClassLoader());
            }

            public static final Creator<Tag> CREATOR = new Creator<Tag>() {
                @Override
                public Tag createFromParcel(Parcel in) {
                    return new Tag(in);
                }

                @Override
                public Tag[] newArray(int size) {
                    return new Tag[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(func_type);
                dest.writeString(position_icon_name);
                dest.writeString(position_icon_before);
                dest.writeString(position_icon_after);
                dest.writeInt(is_selected);
                dest.writeInt(has_recommend);
                dest.writeString(left_word);
                dest.writeString(right_word);
                dest.writeInt(android_recommend_value);
                dest.writeByte((byte) (isSelected ? 1 : 0));
                dest.writeInt(appeal_num);
                dest.writeInt(default_value);
                dest.writeInt(select_value);
                dest.writeInt(min_value);
                dest.writeInt(max_value);
                dest.writeInt(byte_type);
                dest.writeParcelable(slide_judge_standard, flags);
            }

            /**
             * Pairs two Positive holders, positive and negtive, parcelled in that order; either
             * may be null.
             */
            public static class SlideJudgeStandard implements IData, Parcelable {

                public Positive positive;
                public Positive negtive;

                public SlideJudgeStandard() {}

                public SlideJudgeStandard(Parcel in) {
                    positive = in.readParcelable(Positive.class.getClassLoader());
                    negtive = in.readParcelable(Positive.class.getClassLoader());
                }

                public static final Creator<SlideJudgeStandard> CREATOR = new Creator<SlideJudgeStandard>() {
                    @Override
                    public SlideJudgeStandard createFromParcel(Parcel in) {
                        return new SlideJudgeStandard(in);
                    }

                    @Override
                    public SlideJudgeStandard[] newArray(int size) {
                        return new SlideJudgeStandard[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {

                    dest.writeParcelable(positive, flags);
                    dest.writeParcelable(negtive, flags);
                }


                /**
                 * Wraps only a string list, used for both sides of SlideJudgeStandard.
                 */
                public static class Positive implements IData, Parcelable {


                    public List<String> project_tag_names;

                    public Positive() {}

                    public Positive(Parcel in) {
                        // createStringArrayList rebuilds the list from writeStringList; a null
                        // list comes back as null rather than empty.
                        project_tag_names = in.createStringArrayList();
                    }

                    public static final Creator<Positive> CREATOR = new Creator<Positive>() {
                        @Override
                        public Positive createFromParcel(Parcel in) {
                            return new Positive(in);
                        }

                        @Override
                        public Positive[] newArray(int size) {
                            return new Positive[size];
                        }
                    };

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeStringList(project_tag_names);
                    }
                }
            }
        }

    }
}

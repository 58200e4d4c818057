package com.torlelia.zhensuo.module.home.ui.fragment.ai.question

import android.os.Parcel
import android.os.Parcelable

/**
 * Face-shape questionnaire of the AI feed (gm_ai/tab/ai_feed/kyc). need_scan asks for a face
 * photo before the questions.
 */
class AiQuestionBean() : Parcelable {
    var need_scan: Boolean = false
    var questions: ArrayList<Question> = ArrayList()

    constructor(parcel: Parcel) : this() {
        need_scan = parcel.readInt() == 1
        parcel.readTypedList(questions, Question.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (need_scan) 1 else 0)
        parcel.writeTypedList(questions)
    }

    override fun describeContents(): Int = 0

    class Question() : Parcelable {
        var question: String? = null
        var choices: ArrayList<FaceShape> = ArrayList()

        constructor(parcel: Parcel) : this() {
            question = parcel.readString()
            parcel.readTypedList(choices, FaceShape.CREATOR)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(question)
            parcel.writeTypedList(choices)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Question> {
            override fun createFromParcel(parcel: Parcel): Question = Question(parcel)
            override fun newArray(size: Int): Array<Question?> = arrayOfNulls(size)
        }
    }

    /**
     * One answer: a picture and its label. isCheck and singleClick are kept on the screen only.
     */
    class FaceShape() : Parcelable {
        var id: Int = 0
        var image: String? = null
        var text: String? = null
        var isCheck: Boolean = false
        var singleClick: Boolean = false

        constructor(parcel: Parcel) : this() {
            id = parcel.readInt()
            image = parcel.readString()
            text = parcel.readString()
            isCheck = parcel.readInt() == 1
            singleClick = parcel.readInt() == 1
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(image)
            parcel.writeString(text)
            parcel.writeInt(if (isCheck) 1 else 0)
            parcel.writeInt(if (singleClick) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<FaceShape> {
            override fun createFromParcel(parcel: Parcel): FaceShape = FaceShape(parcel)
            override fun newArray(size: Int): Array<FaceShape?> = arrayOfNulls(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<AiQuestionBean> {
        override fun createFromParcel(parcel: Parcel): AiQuestionBean = AiQuestionBean(parcel)
        override fun newArray(size: Int): Array<AiQuestionBean?> = arrayOfNulls(size)
    }
}

/*
 * Four shape kinds, each tied to a string code from "0" to "3".
 */
package unnamed;

public enum ShapeType {
    //类型
    NORMAL("0"),
    SPECIAL_SHAPE("1"),
    SPECIAL_SHAPE_REPLY("2"),
    TYPE_SHAPE_REPLY1("3");

    public String code;

    ShapeType(String code) {
        this.code = code;
    }


    public String getCode() {
        return code;
    }
}

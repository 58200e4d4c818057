// Stand-in for ButterKnife 7's @Bind (butterknife.Bind), which the served ButterKnife 10 no longer has
// (it became @BindView); ButterKnife 7 itself can't sit beside 10 (both have butterknife.ButterKnife).
// The views are bound by the code's own *_ViewBinding classes, so the annotation only marks the field.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Bind {
    /** View IDs to which the field will be bound. */
    int[] value();
}

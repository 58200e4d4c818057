/*
 * Reads one Lottie shape object from a JSON stream into a ShapeGroup, picking fields by key and
 * skipping all others.
 */
package unnamed;

import com.airbnb.lottie.parser.AnimatableValueParser;

import java.io.IOException;

public class ShapeItemParser {

  /**
   * Key order fixes the indexes selectName returns: nm 0, c 1, o 2, tr 3, hd 4.
   */
  public static JsonReader.Options NAMES = JsonReader.Options.of("nm", "c", "o", "tr", "hd");

  public static ShapeGroup parseShape(JsonReader reader,
      LottieComposition composition) throws IOException {
    String name = null;
    AnimatableFloatValue ks = null;
    AnimatableFloatValue w = null;
    ShapeData data = null;

    // Keys absent from the object leave their values null, and hidden false.
    boolean hidden = false;
    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          ks = AnimatableValueParser.parseFloat(reader, composition, false);
          break;
        case 2:
          w = AnimatableValueParser.parseFloat(reader, composition, false);
          break;
        case 3:
          data = ShapeDataParser.parse(reader, composition);
          break;
        case 4:
          hidden = reader.nextBoolean();
          break;
        default:
          // Unknown keys are skipped whole, nested values included, so the reader stays aligned on
          // the next key.
          reader.skipValue();
      }
    }

    return new ShapeGroup(name, ks, w, data, hidden);
  }
}

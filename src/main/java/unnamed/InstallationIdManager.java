/*
 * Lazily supplies a random UUID that persists per installation in a file named INSTALLATION in the
 * app's files directory. After the first successful call the value is cached in a static field.
 * The method is synchronized so concurrent first calls cannot both create the file.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public final class InstallationIdManager {
   @Nullable
   public static String installationId;
   public static final Charset UTF8 = Charset.forName("UTF-8");

   /**
    * Any failure is wrapped in RuntimeException. The cached field then stays null, so the next
    * call tries again.
    */
   public synchronized static String getInstallationId(@NotNull Context applicationContext) throws RuntimeException {
      if (installationId == null) {
         File installation = new File(applicationContext.getFilesDir(), "INSTALLATION");
         try {
            if (!installation.exists())
               installationId = writeNewInstallationId(installation);
            else
               installationId = readFile(installation);
         } catch (Throwable e) {
            throw new RuntimeException(e);
         }
      }
      return installationId;
   }

   @NotNull
   @TestOnly
   public static String readFile(@NotNull File installation) throws IOException {
      try (RandomAccessFile f = new RandomAccessFile(installation, "r")) {
         // The whole file becomes the id, untrimmed.
         byte[] bytes = new byte[(int) f.length()];
         f.readFully(bytes);
         return new String(bytes, UTF8);
      }
   }

   @NotNull
   @TestOnly
   public static String writeNewInstallationId(@NotNull File installation) throws IOException {
      try (OutputStream out = new FileOutputStream(installation)) {
         // The id is returned only after its bytes are written, and an existing file is
         // overwritten.
         String id = UUID.randomUUID().toString();
         out.write(id.getBytes(UTF8));
         out.flush();
         return id;
      }
   }
}

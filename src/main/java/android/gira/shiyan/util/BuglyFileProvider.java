/*
 * Inherits all behavior from the support library FileProvider and adds none.
 */
package android.gira.shiyan.util;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}

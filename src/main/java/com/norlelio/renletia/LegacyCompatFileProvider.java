/*
 * FileProvider whose query results are wrapped in MediaColumnsCursor before being returned;
 * everything else is left to FileProvider.
 */
package com.norlelio.renletia;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import app.renletia.handlers.MediaColumnsCursor;

import androidx.core.content.FileProvider;

public class LegacyCompatFileProvider extends FileProvider {
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                      String sortOrder) {
    // The cast relies on FileProvider.query building a MatrixCursor; all query arguments pass
    // through unchanged.
    return new MediaColumnsCursor((MatrixCursor) super.query(uri, projection, selection,
                                                             selectionArgs, sortOrder));
  }
}

/*
 * Wraps a MatrixCursor so that it always appears to have the MediaStore DATA and MIME_TYPE
 * columns. A column the wrapped cursor lacks is added after its own columns and reads as a null
 * string. A column it already has is passed through. The two index fields set in the constructor
 * drive every override: -1 means the wrapped cursor has the column, and any other value is the
 * added column's position.
 */
package app.renletia.handlers;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.MatrixCursor;
import android.provider.MediaStore;

import java.util.Arrays;

public final class MediaColumnsCursor extends CursorWrapper {
    // Index of the added column, or -1 when the wrapped cursor already has that column.
    public final int dataColumnIndex;
    /**
     * Follows the same rule as dataColumnIndex, for the MIME type column.
     */
    public final int mimeColumnIndex;

    public MediaColumnsCursor(MatrixCursor cursor) {
        super(cursor);

        if (cursor.getColumnIndex(MediaStore.MediaColumns.DATA) >= 0) {
            dataColumnIndex = -1;
        } else {
            // For a 3-column cursor that lacks both columns, DATA gets index 3 and the MIME type
            // gets index 4.
            dataColumnIndex = cursor.getColumnCount();
        }
        if (cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE) >= 0) {
            mimeColumnIndex = -1;
        } else if (dataColumnIndex == -1) {
            // When DATA is already present, only the MIME type is added, so it takes the first
            // index past the wrapped columns, such as 3 for a 3-column cursor.
            mimeColumnIndex = cursor.getColumnCount();
        } else {
            mimeColumnIndex = dataColumnIndex + 1;
        }
    }

    /**
     * True when the wrapped cursor itself has DATA, which means no column was added for it.
     */
    public final boolean hasDataColumn() {
        return dataColumnIndex == -1;
    }

    public final boolean hasMimeColumn() {
        return mimeColumnIndex == -1;
    }

    @Override
    public final int getColumnCount() {
        int cnt = super.getColumnCount();
        if (!hasDataColumn()) {
            cnt++;
        }
        if (!hasMimeColumn()) {
            cnt++;
        }
        return cnt;
    }

    @Override
    public final int getColumnIndex(String columnName) {
        if (!hasDataColumn() && MediaStore.MediaColumns.DATA.equalsIgnoreCase(columnName)) {
            return dataColumnIndex;
        } else if (!hasMimeColumn() && MediaStore.MediaColumns.MIME_TYPE.equalsIgnoreCase(columnName)) {
            return mimeColumnIndex;
        } else {
            return super.getColumnIndex(columnName);
        }
    }

    @Override
    public final String getColumnName(int idx) {
        if (idx == dataColumnIndex) {
            return MediaStore.MediaColumns.DATA;
        }
        if (idx == mimeColumnIndex) {
            return MediaStore.MediaColumns.MIME_TYPE;
        }
        return super.getColumnName(idx);
    }

    @Override
    public final String[] getColumnNames() {
        if (hasDataColumn() && hasMimeColumn()) {
            return super.getColumnNames();
        }

        final String[] oldNames = super.getColumnNames();
        // copyOf pads with nulls up to the larger count, and the added names then fill those
        // slots.
        final String[] columnNames = Arrays.copyOf(oldNames, getColumnCount());

        if (!hasDataColumn()) {
            columnNames[dataColumnIndex] = MediaStore.MediaColumns.DATA;
        }
        if (!hasMimeColumn()) {
            columnNames[mimeColumnIndex] = MediaStore.MediaColumns.MIME_TYPE;
        }
        return columnNames;
    }

    @Override
    public final String getString(int columnIndex) {
        if (!hasDataColumn() && columnIndex == dataColumnIndex) {
            // Added columns hold no value in any row.
            return null;
        } else if (!hasMimeColumn() && columnIndex == mimeColumnIndex) {
            return null;
        }
        return super.getString(columnIndex);
    }

    @Override
    public final int getType(int columnIndex) {
        if (!hasDataColumn() && columnIndex == dataColumnIndex) {
            return Cursor.FIELD_TYPE_STRING;
        } else if (!hasMimeColumn() && columnIndex == mimeColumnIndex) {
            return Cursor.FIELD_TYPE_STRING;
        }
        return super.getType(columnIndex);
    }
}

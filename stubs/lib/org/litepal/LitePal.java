// Stands in for LitePal (org.litepal), which no registry serves: a small ORM over Android's SQLite.
// Reads assets/litepal.xml (dbname, version, mapping classes); one table per mapped class, named
// after the class, one column per non-static field; "id" is the primary key.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LitePal {
    private static SQLiteOpenHelper helper;

    public static synchronized void initialize(Context context) {
        if (helper != null) {
            helper.close();
        }
        String dbName = "litepal";
        int version = 1;
        List<String> mappings = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                String value = parser.getAttributeValue(null, "value");
                if ("dbname".equals(parser.getName())) {
                    dbName = value;
                } else if ("version".equals(parser.getName())) {
                    version = Integer.parseInt(value);
                } else if ("mapping".equals(parser.getName())) {
                    mappings.add(parser.getAttributeValue(null, "class"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml: " + e, e);
        }
        helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName + ".db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String mapping : mappings) {
                    db.execSQL(createSql(mapping));
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // An upgrade here only creates the mapped tables that do not exist yet. LitePal
                // itself also alters existing tables on a version bump and adds columns for new
                // fields, so in this stub a field added to an existing mapped class gets no
                // column.
                onCreate(db);
            }
        };
    }

    private static String createSql(String className) {
        try {
            Class<?> type = Class.forName(className);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(type.getSimpleName()).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(type)) {
                if (!f.getName().equals("id")) {
                    sql.append(", ").append(f.getName()).append(f.getType() == String.class ? " TEXT" : " INTEGER");
                }
            }
            return sql.append(")").toString();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized SQLiteDatabase db() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize was not called");
        }
        return helper.getWritableDatabase();
    }

    public static List<Field> columns(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class && !c.getName().startsWith("org.litepal"); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    static <T> List<T> query(Class<T> type, String where, String[] args, String order) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db().query(type.getSimpleName(), null, where, args, null, null, order)) {
            List<Field> fields = columns(type);
            while (cursor.moveToNext()) {
                T row = type.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i < 0 || cursor.isNull(i)) {
                        continue;
                    }
                    // Only String, long, int and boolean fields, boxed or not, are filled from the
                    // row. LitePal itself also reads float, double, short, Date and other types,
                    // which here keep the value the no-argument constructor gave them.
                    Class<?> t = f.getType();
                    if (t == String.class) {
                        f.set(row, cursor.getString(i));
                    } else if (t == long.class || t == Long.class) {
                        f.set(row, cursor.getLong(i));
                    } else if (t == int.class || t == Integer.class) {
                        f.set(row, cursor.getInt(i));
                    } else if (t == boolean.class || t == Boolean.class) {
                        f.set(row, cursor.getInt(i) != 0);
                    }
                }
                list.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    /** conditions[0] is the where clause, the rest are its "?" arguments. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions.length > 0 ? conditions[0] : null, args(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return db().update(modelClass.getSimpleName(), values, conditions.length > 0 ? conditions[0] : null, args(conditions));
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = query(modelClass, "id=?", new String[]{String.valueOf(id)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public static int delete(Class<?> modelClass, long id) {
        return db().delete(modelClass.getSimpleName(), "id=?", new String[]{String.valueOf(id)});
    }
}

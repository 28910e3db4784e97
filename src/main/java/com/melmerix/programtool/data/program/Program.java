/*
 * Models one stored program: its name, its data text, a numeric index and its last edit time in
 * milliseconds, and can be passed between Android components as a Parcelable. When a constructor
 * or setName gets a name without an index, the index is derived from that name. equals and
 * hashCode compare the index alone. The name "empty program" with index -99 marks the placeholder
 * entry.
 */
package com.melmerix.programtool.data.program;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.melmerix.programtool.utils.StringUtils;

public final class Program implements Parcelable {

    public static final int EMPTY_PROGRAM_INDEX = -99;

    public static final String EMPTY_PROGRAM = "empty program";

    public static final String PROGRAM_DEFAULT_NAME_PRE = "Program_";

    public static Program EmptyProgram() {
        return new Program(EMPTY_PROGRAM);
    }

    // 编辑时间，毫秒级
    private long editDate;
    private String name;
    private String data;
    private int index;

    /**
     * Index and editDate both start at -1, so isFirstEdit is true until a date is set.
     */
    public Program() {
        name = "";
        data = "";
        index = -1;
        editDate = -1;
    }

    public Program(String name) {
        this.name = name;
        data = "";
        index = getIndexFromName(name);
        editDate = -1;
    }

    public Program(String name, long time) {
        this.name = name;
        index = getIndexFromName(name);
        editDate = time;
        data = "";
    }

    public Program(String name, String data) {
        this.name = name;
        this.data = data;
        index = getIndexFromName(name);
        editDate = -1;
    }

    public Program(String name, String data, long time) {
        this.name = name;
        this.data = data;
        index = getIndexFromName(name);
        editDate = time;
    }

    /**
     * Constructors that take an index use it as given and skip deriving it from the name.
     */
    public Program(String name, String data, int index) {
        this.name = name;
        this.data = data;
        this.index = index;
        this.editDate = -1;
    }

    public Program(String name, String data, int index, long time) {
        this.name = name;
        this.data = data;
        this.index = index;
        this.editDate = time;
    }

    public boolean isFirstEdit() {
        // True for any date at or below zero, which covers the -1 set by each constructor that
        // takes no time.
        return 0 >= editDate;
    }

    public boolean isEmptyProgram() {
        // Both checks are needed: setIndex(-99) alone, or a program named "empty program" with
        // another index, does not count as the placeholder.
        return EMPTY_PROGRAM_INDEX == index && name.equals(EMPTY_PROGRAM);
    }

    /**
     * For example, "Program_12" gives 12, and "MyProgram_5" gives 5 because the prefix may appear
     * anywhere. "Program_5_copy" and "Program_" fail to parse and fall back to the name's
     * hashCode, as "Demo" does. An empty name gives -1, and "empty program" gives -99.
     */
    private int getIndexFromName(String argName) {
        int index = -1;
        if (!StringUtils.isEmpty(argName) && !argName.equals(EMPTY_PROGRAM)) {
            // The prefix search reads the name field, not argName, so the field must be set before
            // this call, as every caller here does.
            int position = name.indexOf(PROGRAM_DEFAULT_NAME_PRE);
            if (-1 < position) {
                try {
                    index = Integer.parseInt(name.substring(position + PROGRAM_DEFAULT_NAME_PRE.length()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Log.e("ddd", "name   " + argName.hashCode() );
                    index = argName.hashCode();
                }
            } else {
                index = argName.hashCode();
            }
        } else {
            if (argName.equals(EMPTY_PROGRAM)) {
                index = EMPTY_PROGRAM_INDEX;
            }
        }
        return index;
    }

    public long getEditDate() {
        return editDate;
    }

    public void setEditDate(long editDate) {
        this.editDate = editDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        index = getIndexFromName(name);
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Program)) return false;

        Program program = (Program) o;

        // Because only the index counts, "Program_5" and "MyProgram_5" are equal.
        return getIndex() == program.getIndex();

    }

    @Override
    public int hashCode() {
        // Only the index, as in equals.
        return getIndex();
    }

    @Override
    public String toString() {
        return "Program{" +
                "name='" + name + '\'' +
                ", data='" + data + '\'' +
                ", index=" + index +
                ", editDate=" + editDate +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor below.
        dest.writeString(this.name);
        dest.writeString(this.data);
        dest.writeInt(this.index);
        dest.writeLong(this.editDate);
    }

    protected Program(Parcel in) {
        this.name = in.readString();
        this.data = in.readString();
        this.index = in.readInt();
        this.editDate = in.readLong();
    }

    public static final Parcelable.Creator<Program> CREATOR = new Parcelable.Creator<Program>() {
        @Override
        public Program createFromParcel(Parcel source) {
            return new Program(source);
        }

        @Override
        public Program[] newArray(int size) {
            return new Program[size];
        }
    };

}

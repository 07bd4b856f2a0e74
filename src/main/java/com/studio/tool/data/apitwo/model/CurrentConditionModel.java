/*
 * Maps the "currentconditions" XML element to fields with the Simple XML library and carries the
 * result across Android components as a Parcelable. Because of @Default(DefaultType.FIELD),
 * unannotated fields (observationtime, pressure, temperature, visibility and precip) are bound by
 * field name. Annotated fields use the listed element or attribute names, and strict = false lets
 * unknown content be skipped. Getters mostly return raw fields, but pressure and UV index are
 * nested types flattened by their getters, with "" or 0 when absent. Precipitation is parsed from
 * text on demand. writeToParcel and the Parcel constructor must list fields in the same order.
 */
package com.studio.tool.data.apitwo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Default(DefaultType.FIELD)
@Root(name = "currentconditions", strict = false)
public class CurrentConditionModel implements Parcelable {

    /**
     * Read from an attribute on the root element rather than from a child element.
     */
    @Attribute
    private boolean daylight;
    private String observationtime;
    private Pressure pressure;
    private float temperature;
    @Element(name = "realfeel")
    private float realfeel;
    @Element(name = "humidity")
    private String humidity;
    @Element(name = "weathertext")
    private String weatherDesc;
    @Element(name = "weathericon")
    private String weatherIcon;
    @Element(name = "windgusts")
    private String windGusts;
    @Element(name = "windspeed")
    private float windSpeed;
    @Element(name = "winddirection")
    private String windDirection;
    private int visibility;
    /**
     * Stored as text and converted only in getPrecip.
     */
    private String precip;
    @Element(name = "dewpoint")
    private int dewpoint;
    @Element(name = "cloudcover")
    private String cloudCover;
    @Element(name = "apparenttemp")
    private int apparentTemp;
    @Element(name = "uvindex")
    private Uvindex uvindex;
    @Element(name = "windchill")
    private int windChill;


    /**
     * Empty constructor used when Simple XML instantiates the model before filling its fields.
     */
    public CurrentConditionModel() {
    }

    public int getApparentTemp() {
        return apparentTemp;
    }

    public String getCloudCover() {
        return cloudCover;
    }

    public int getDewpoint() {
        return dewpoint;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getObservationtime() {
        return observationtime;
    }

    public float getPrecip() {
        try {
            // Parses the stored text on each call. A null, empty or non-numeric value throws and
            // yields 0: "0.25" gives 0.25f, while "trace" gives 0.
            return Float.parseFloat(precip);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getPressureState() {
        // Flattens the nested pressure element to its state attribute, or "" when the element was
        // absent; getPressureValue does the same for the number, with 0.
        if (pressure != null) {
            return pressure.state;
        }
        return "";
    }

    public int getPressureValue() {
        if (pressure != null) {
            return pressure.value;
        }
        return 0;
    }

    public float getRealfeelTemp() {
        return realfeel;
    }

    public float getTemperature() {
        return temperature;
    }

    public String getUvindexDesc() {
        // Returns the UV text description, or "" with no uvindex element; getUvindexValue gives
        // the index attribute or 0.
        if (uvindex != null) {
            return uvindex.desc;
        }
        return "";
    }

    public int getUvindexValue() {
        if (uvindex != null) {
            return uvindex.value;
        }
        return 0;
    }

    public int getVisibility() {
        return visibility;
    }

    public String getWeatherDesc() {
        return weatherDesc;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public int getWindChill() {
        return windChill;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getWindGusts() {
        return windGusts;
    }

    public float getWindSpeed() {
        return windSpeed;
    }

    public boolean isDaylight() {
        return daylight;
    }

    /**
     * Pressure element whose text body is the integer value, with a state attribute kept as a
     * string.
     */
    @Root(name = "pressure")
    public static class Pressure implements Parcelable {
        @Text
        private int value;
        @Attribute
        private String state;

        public Pressure() {
        }

        @Override
        public String toString() {
            return "Pressure{" +
                    "state='" + state + '\'' +
                    ", value=" + value +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes state before value; the Parcel constructor reads them in the same order.
            dest.writeString(this.state);
            dest.writeInt(this.value);
        }

        protected Pressure(Parcel in) {
            this.state = in.readString();
            this.value = in.readInt();
        }

        public static final Parcelable.Creator<Pressure> CREATOR = new Parcelable.Creator<Pressure>() {
            @Override
            public Pressure createFromParcel(Parcel source) {
                return new Pressure(source);
            }

            @Override
            public Pressure[] newArray(int size) {
                return new Pressure[size];
            }
        };
    }

    @Root(name = "uvindex")
    public static class Uvindex implements Parcelable {
        @Attribute(name = "index")
        private int value;
        @Text
        private String desc;

        public Uvindex() {
        }
        
        @Override
        public String toString() {
            return "Uvindex{" +
                    "value=" + value +
                    ", desc=" + desc +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes value before description, mirrored by the Parcel constructor.
            dest.writeInt(this.value);
            dest.writeString(this.desc);
        }

        protected Uvindex(Parcel in) {
            this.value = in.readInt();
            this.desc = in.readString();
        }

        public static final Parcelable.Creator<Uvindex> CREATOR = new Parcelable.Creator<Uvindex>() {
            @Override
            public Uvindex createFromParcel(Parcel source) {
                return new Uvindex(source);
            }

            @Override
            public Uvindex[] newArray(int size) {
                return new Uvindex[size];
            }
        };
    }

    @Override
    public String toString() {
        return "CurrentConditionModel{" +
                "daylight=" + daylight +
                ", observationtime='" + observationtime + '\'' +
                ", pressure=" + pressure +
                ", temperature=" + temperature +
                ", realfeel=" + realfeel +
                ", humidity='" + humidity + '\'' +
                ", weatherDesc='" + weatherDesc + '\'' +
                ", weatherIcon='" + weatherIcon + '\'' +
                ", windGusts='" + windGusts + '\'' +
                ", windSpeed=" + windSpeed +
                ", windDirection=" + windDirection +
                ", visibility=" + visibility +
                ", precip=" + precip +
                ", dewpoint=" + dewpoint +
                ", cloudCover='" + cloudCover + '\'' +
                ", apparentTemp=" + apparentTemp +
                ", uvindex=" + uvindex +
                ", windChill=" + windChill +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as one byte, 1 for true; any nonzero byte reads back as true.
        dest.writeByte(this.daylight ? (byte) 1 : (byte) 0);
        dest.writeString(this.observationtime);
        // Nested parcelables go through writeParcelable, which records their class. A null
        // pressure or uvindex therefore round-trips as null.
        dest.writeParcelable(this.pressure, flags);
        dest.writeFloat(this.temperature);
        dest.writeFloat(this.realfeel);
        dest.writeString(this.humidity);
        dest.writeString(this.weatherDesc);
        dest.writeString(this.weatherIcon);
        dest.writeString(this.windGusts);
        dest.writeFloat(this.windSpeed);
        dest.writeString(this.windDirection);
        dest.writeInt(this.visibility);
        dest.writeString(this.precip);
        dest.writeInt(this.dewpoint);
        dest.writeString(this.cloudCover);
        dest.writeInt(this.apparentTemp);
        dest.writeParcelable(this.uvindex, flags);
        dest.writeInt(this.windChill);
    }

    protected CurrentConditionModel(Parcel in) {
        // Reads fields in exactly the order writeToParcel wrote them. Adding or moving a field
        // needs the same change in both places, or every later value is misread.
        this.daylight = in.readByte() != 0;
        this.observationtime = in.readString();
        this.pressure = in.readParcelable(Pressure.class.getClassLoader());
        this.temperature = in.readFloat();
        this.realfeel = in.readFloat();
        this.humidity = in.readString();
        this.weatherDesc = in.readString();
        this.weatherIcon = in.readString();
        this.windGusts = in.readString();
        this.windSpeed = in.readFloat();
        this.windDirection = in.readString();
        this.visibility = in.readInt();
        this.precip = in.readString();
        this.dewpoint = in.readInt();
        this.cloudCover = in.readString();
        this.apparentTemp = in.readInt();
        this.uvindex = in.readParcelable(Uvindex.class.getClassLoader());
        this.windChill = in.readInt();
    }

    /**
     * Android's hook for rebuilding instances from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<CurrentConditionModel> CREATOR = new Parcelable.Creator<CurrentConditionModel>() {
        @Override
        public CurrentConditionModel createFromParcel(Parcel source) {
            return new CurrentConditionModel(source);
        }

        @Override
        public CurrentConditionModel[] newArray(int size) {
            return new CurrentConditionModel[size];
        }
    };
}

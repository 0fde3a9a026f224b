/*
 * Holds one device's id, a timestamp and its list of sensor observations, and turns a
 * newline-separated text of readings into Observation objects. getDataFromFile parses each line,
 * hands each observation to the adapter's observationQL through addObservation, and appends it to
 * sen_obs. It relies on adapter and sen_obs being set, which only the two-argument and
 * four-argument constructors do.
 */
package net.welrolor.observations;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.melroro.FusekiAdapter;

import org.apache.jena.datatypes.xsd.XSDDateTime;

/**
 * Holds one device's sensor observations and the adapter that stores them.
 */
public class DevObservation {
	
	public FusekiAdapter adapter;
	
	public String id; // device id
	public List<Observation> sen_obs; // list of sensor observations;
	
	public XSDDateTime time_stamp;
	
	public DevObservation(FusekiAdapter adt, String devID)
	{
		this.adapter = adt;
		this.id = devID;
		// Defaults the timestamp to the moment of construction.
		this.time_stamp = new XSDDateTime(Calendar.getInstance());
		this.sen_obs = new ArrayList<Observation>();
	}

	/**
	 * Keeps the given timestamp and starts with an empty observation list.
	 */
	public DevObservation(FusekiAdapter adt, String id, XSDDateTime time_stamp, List<String> sen_obs) {
		super();
		this.id = id;
		this.time_stamp = time_stamp;
		this.sen_obs = new ArrayList<Observation>();
		this.adapter = adt;
	}
	
	public DevObservation() {
 
	}

	/**
	 * Each line is "sensorId yyyy-MM-dd HH:mm:ss value" plus one trailing character, which is
	 * dropped before parsing the value.
	 */
	public void getDataFromFile(String dev_obs)
	{
		try {
			// Trace of one line "s1 2018-03-14 13:46:37 21.5\r": tid becomes "s1", ttime becomes
			// "2018-03-14 13:46:37", and the value text becomes "21.5".
			String[] lines = dev_obs.split("\\n");
			for (String line : lines){
				// A line with no space gives -1 here, so substring throws and the catch below ends
				// the whole loop.
				int pos=line.indexOf(" ");
				String tid=line.substring(0,pos);
				line=line.substring(pos+1);
				pos=line.lastIndexOf(" ");
				String ttime=line.substring(0,pos);
				// "HH" is the 0-23 hour of the day, so "12:30:00" is half past noon.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
				Date date = simpleDateFormat.parse(ttime);
				Calendar cal = Calendar.getInstance();
		        cal.setTime(date);
		        XSDDateTime txsd = new XSDDateTime(cal);
		        // The end index length()-1 cuts the last character, so "21.5\r" becomes "21.5".
		        line=line.substring(pos+1,line.length()-1);
		        Double tvalue=Double.parseDouble(line);
		        // observedBy is the device id followed by the sensor id, so device "dev1" and
		        // sensor "s1" give "dev1s1".
		        Observation ob = new Observation(this.getId(),tvalue,txsd,this.getId()+tid);
		        adapter.observationQL.addObservation(ob);
				this.sen_obs.add(ob);
			}
		}
		catch(Exception ex)
		{
			// One bad line stops parsing; observations from earlier lines stay both in the store
			// and in sen_obs.
			ex.printStackTrace();
		}
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public List<Observation> getSen_obs() {
		return sen_obs;
	}

	public void setSen_obs(List<Observation> sen_obs) {
		this.sen_obs = sen_obs;
	}
	
	public void add_SenObs(Observation sob)
	{
		this.sen_obs.add(sob);
	}

	public void setTime_stamp(XSDDateTime time_stamp) {
		this.time_stamp = time_stamp;
	}

	public XSDDateTime getTime_stamp() {
		return time_stamp;
	}
	
	public static void main(String[] args) {
		String s = "2018-03-14 13:46:37";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:sss");
		Date date = null;

		try {
			date = simpleDateFormat.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	


}

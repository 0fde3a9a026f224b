/*
 * Registers a device and its sensors through the adapter's device query helper. The text form
 * reads a device identifier on the first line, then one sensor per line as an id, a space and a
 * type. The file form reads the same layout from a fixed file name in the working directory and
 * passes the device to a different helper method. Lines whose type is neither HumiditySensor nor
 * Thermometer add no sensor.
 */
package net.welrolor.devices;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

import net.melroro.FusekiAdapter;
import net.welrolor.sensors.HumiditySensor;
import net.welrolor.sensors.Sensor;
import net.welrolor.sensors.Thermometer;

public class DeviceRegistration {
	public FusekiAdapter adapter;
	
	public DeviceRegistration(FusekiAdapter fuseki_adapter){
		adapter = fuseki_adapter;
	}
	public String getDevRegistration(String devinfo){
		try{
			
			// The regex \n splits only on newline characters. A carriage return stays at the end
			// of a line, so a type followed by one matches neither known type.
			String delims = "\\n";
			String[] lines = devinfo.split(delims);
			
			Device device;
			String devID = lines[0];
			device = new Device(devID);
			// Only the text form sets a parent system; the file form leaves isSubSystemOf null.
			device.isSubSystemOf = "Room351";
			
			ArrayList<Sensor> sensors_list = new ArrayList<Sensor>();
			
			for(int i=1;i< lines.length;i++){
				
				// In a line with no space, indexOf returns -1 and substring throws. That ends the
				// whole registration before addDevice, and the method returns the empty string.
				String sid = lines[i].substring(0,lines[i].indexOf(" "));
				System.out.println(sid);
				lines[i]= lines[i].substring(lines[i].indexOf(" ")+1);
				String sens_type = lines[i];
				
				if(sens_type.equals("HumiditySensor")){
					sensors_list.add(new HumiditySensor(devID,sid,"HumiditySensor"));
				}
				else if(sens_type.equals("Thermometer")){
					sensors_list.add(new Thermometer(devID,sid, "Thermometer"));
				}
				
			}
			device.hasSensors = sensors_list;
			adapter.deviceQL.addDevice(device);
			return devID;
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return "";
	}
	
	public void getDevRegistration(){
		String fileName = "Rasp1_config.txt";
		try(BufferedReader bufferedReader = new BufferedReader(new FileReader(fileName))){
			String line = null;
			
			String devID = bufferedReader.readLine();
			Device device;
			device = new Device(devID);
			ArrayList<Sensor> sensors_list = new ArrayList<Sensor>();
			
			// Each remaining line is one sensor and the same space rule applies. An exception is
			// only printed, and addDevice1 is not reached.
			while((line = bufferedReader.readLine()) != null){
				
				System.out.println(line);
				String sid = line.substring(0,line.indexOf(" "));
				System.out.println(sid);
				line= line.substring(line.indexOf(" ")+1);
				String sens_type = line;
				System.out.println(sens_type);
				
				if(sens_type.equals("HumiditySensor")){
					sensors_list.add(new HumiditySensor(devID,sid,"HumiditySensor"));
				}
				else if(sens_type.equals("Thermometer")){
					sensors_list.add(new Thermometer(devID,sid, "Thermometer"));
				}
				
			}
			device.hasSensors = sensors_list;
			adapter.deviceQL.addDevice1(device);
			
			// The reader is closed on every path, when the try block ends.
			System.out.println("Done!");
		}catch(Exception ex){
			ex.printStackTrace();
			
		}
	}
	

	
}

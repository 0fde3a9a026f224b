package net.brasalor;

import org.apache.jena.dboe.jenax.Txn;
import org.apache.jena.query.Dataset;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.tdb2.TDB2;
import org.apache.jena.tdb2.TDB2Factory;
import org.apache.jena.util.FileManager;

/**
 * Opens a TDB2 dataset under ./TDB2/ and fills the named model from the ontology file on first
 * use.
 */
public class TDBInitialization {
    private static final String path = "./TDB2/";
    // base URI
    private static final String baseURI = "http://ontology.fiesta-iot.eu/ontologyDocs/fiesta-iot";

    //Dataset
    private Dataset myDataset;

    //Model
    private Model myModel;
    public String strName;
    private int deadLock = 0;

    //Constructor
    public TDBInitialization(String modelName){
        try{
            //initialize Model Names
            strName = modelName;
            // Each model name gets its own directory under ./TDB2/.
            myDataset = TDB2Factory.connectDataset(path + modelName);
            // Must run before getNamedModel below so the model already holds the ontology.
            InitializeTDB("fiesta-iot.OWL",modelName);
            myModel = myDataset.getNamedModel(modelName);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    //initialize database
    public void InitializeTDB(String FileName, String ModelName){
        try{
            final Model tmp = myDataset.getNamedModel(ModelName);
            // Check Model has been loaded or not yet
            Txn.executeWrite(myDataset, ()->{
                //Create new Model (if it doesn't exist) then load file ontology into it.
                if(tmp == null || tmp.isEmpty()){
                    Model model = FileManager.get().loadModel(FileName,baseURI,"RDF/XML");
                    //Add new graph
                    myDataset.addNamedModel(ModelName, model);
                    //Synchronize the database after finish jobs
                    TDB2.sync(model);
                }
            });

        }catch(Exception ex){
            ex.printStackTrace();
            System.out.println("Load from file has problem!");
        }finally {
            myDataset.end();
        }
    }
}

package cube.data.db;

public interface UpdateDBListener {

    void onUpdateDB(String cubeId);
}

package sstore;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Reads /system/build.prop once per instance; each getInstance call reads the file again.
 */
public class BuildProperties
{
  private final Properties properties = new Properties();

  /**
   * @throws IOException
   *           in case "/system/build.prop" cannot be read.
   */
  private BuildProperties() throws IOException
  {
    properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
  }

  /**
   * @return a BuildProperties object.
   * @throws IOException
   *           in case "/system/build.prop" cannot be read.
   */
  public static BuildProperties getInstance() throws IOException
  {
    return new BuildProperties();
  }

  /**
   * @param name
   *          name of the property.
   * @param defaultValue
   *          default value to be returned.
   * @return the value of the property, or defaultValue if it wasn't found.
   */
  public String getProperty( String name, String defaultValue )
  {
    return properties.getProperty( name, defaultValue );
  }

}

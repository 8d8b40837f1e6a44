package NorviRix;

import zenvedex.JdmConfig;

/**
 * A component that edits the value of one keyword of a dmconfig.ini section.
 */
public interface ConfigComponent {
  /** shows the value read from the file (null when the keyword is missing) */
  public void setInitValue(Object value);

  /** whether the value shown differs from the value set by setInitValue */
  public boolean isChanged();

  /** writes the value shown under keyword in the section open in config */
  public int save(JdmConfig config, String keyword);
}

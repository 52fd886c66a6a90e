package images;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Loads the program's images, which lie as resources beside this class.
 */
public class Res {

    public static Image getImage(String name) {
        return new ImageIcon(Res.class.getResource(name)).getImage();
    }
}

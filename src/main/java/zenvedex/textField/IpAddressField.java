/*
 * Edits an IPv4 address as four numeric fields separated by dot labels on a fixed 140x22 panel.
 * Each field uses a DigitalTextDocument, which accepts only digit strings of up to three
 * characters and replaces any value above 255 with 255. Key handlers move focus between
 * neighbouring fields on arrows, backspace, the numeric-keypad decimal key, and after a third
 * character is typed. The shared lock flag is set by that automatic advance and cleared by the
 * next accepted insertion, so in the second and third fields a decimal key typed straight after an
 * advance does not skip a further field. setText splits on dots, and getText joins the fields with
 * dots.
 */
package zenvedex.textField;

import zenvedex.GuiUt;
import zenvedex.text.TextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Panel donde colocar un campo de la dirección IP.
 */
public class IpAddressField extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * El tamaño de este campo
	 */
	private static final Dimension fixedDimension=new Dimension(140,22);

	/**
	 * Campo de grupo 1
	 */
	JTextField digitalText1=new TextField();
	/**
	 * Campo de grupo 2
	 */
	JTextField digitalText2=new TextField();
	/**
	 * Campo de grupo 3
	 */
	JTextField digitalText3=new TextField();
	/**
	 * Campo de grupo 4
	 */
	JTextField digitalText4=new TextField();
	/**
	 * Etiqueta 1
	 */
	JLabel jLabel1=new JLabel();
	/**
	 * Etiqueta 2
	 */
	JLabel jLabel2=new JLabel();
	/**
	 * Etiqueta 3
	 */
	JLabel jLabel3=new JLabel();

	/**
	 * Un borde vacío para los campos
	 */
	Border border;

	/**
	 * Color de fondo de las etiquetas cuando está deshabilitado
	 */
	Color colorJL;

	/**
	 * Bloqueamos si llegamos al límite
	 */
	boolean lock = false;

	/**
	 * Crea un nuevo campo de dirección IP.
	 */
	public IpAddressField(){
		// Any failure during setup is only printed, so the panel may be left partly built.
		try{
			jbinit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Inicializa los componentes
	 * @throws Exception error
	 */
	public void jbinit() throws Exception{
		border=BorderFactory.createEmptyBorder();
		// Captured before any child is added; setEnabled(false) paints the dot labels with it so
		// they match the panel's background.
		colorJL=this.getBackground();

		// With no layout manager every child is placed by explicit bounds, and the resize listener
		// forces the panel back to 140x22.
		this.setLayout(null);
		this.setBorder(BorderFactory.createEtchedBorder());
		this.addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent e){
				this_componentResized(e);
			}
		});
		this.setSize(140,22);
		this.setMaximumSize(fixedDimension);
		this.setMinimumSize(fixedDimension);
		this.setPreferredSize(fixedDimension);

		// The filtering document is installed before setText, so the initial "0" already passes
		// through the digit filter.
		digitalText1.setDocument(new DigitalTextDocument(digitalText1));
		digitalText1.setText("0");
		digitalText1.setBorder(border);
		digitalText1.setHorizontalAlignment(SwingConstants.CENTER);
		digitalText1.setBounds(new Rectangle(2,2,30,22));
		// Pressed and released keys use separate listeners: pressed handles navigation, and
		// released handles the automatic advance once three characters are present.
		digitalText1.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e){
				digitalText1_keyPressed(e);
			}
		});
		digitalText1.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent e){
				digitalText1_keyReleased(e);
			}
		});

		digitalText2.setDocument(new DigitalTextDocument(digitalText2));
		digitalText2.setText("0");
		digitalText2.setBorder(border);
		digitalText2.setHorizontalAlignment(SwingConstants.CENTER);
		digitalText2.setBounds(new Rectangle(37,2,30,22));
		digitalText2.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e){
				digitalText2_keyPressed(e);
			}
		});
		digitalText2.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent e){
				digitalText2_keyReleased(e);
			}
		});

		digitalText3.setDocument(new DigitalTextDocument(digitalText3));
		digitalText3.setText("0");
		digitalText3.setBorder(border);
		digitalText3.setHorizontalAlignment(SwingConstants.CENTER);
		digitalText3.setBounds(new Rectangle(72,2,30,22));
		digitalText3.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e){
				digitalText3_keyPressed(e);
			}
		});
		digitalText3.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent e){
				digitalText3_keyReleased(e);
			}
		});

		digitalText4.setDocument(new DigitalTextDocument(digitalText4));
		// The last field starts empty, so getText returns "" until a fourth octet is typed, while
		// the first three fields start at "0".
		digitalText4.setText("");
		digitalText4.setBorder(border);
		digitalText4.setHorizontalAlignment(SwingConstants.CENTER);
		digitalText4.setBounds(new Rectangle(107,2,30,22));
		// The last field has no released-key listener and no right-arrow handling because there is
		// no field after it.
		digitalText4.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e){
				digitalText4_keyPressed(e);
			}
		});

		// Each dot label sits in the gap between two fields, for example x 30 to 38 between the
		// first field (2 to 32) and the second (37 to 67).
		jLabel1.setBounds(new Rectangle(30,2,8,22));
		jLabel1.setBackground(Color.white);
		jLabel1.setFont(new Font("Dialog",Font.PLAIN,13));
		jLabel1.setForeground(GuiUt.darkWindows ? Color.white : Color.black);
		jLabel1.setOpaque(true);
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel1.setText(".");

		jLabel2.setBounds(new Rectangle(65,2,8,22));
		jLabel2.setText(".");
		jLabel2.setForeground(GuiUt.darkWindows ? Color.white : Color.black);
		jLabel2.setOpaque(true);
		jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
		jLabel2.setFont(new Font("Dialog",Font.PLAIN,13));
		jLabel2.setBackground(Color.white);

		jLabel3.setBounds(new Rectangle(100,2,8,22));
		jLabel3.setText(".");
		jLabel3.setForeground(GuiUt.darkWindows ? Color.white : Color.black);
		jLabel3.setOpaque(true);
		jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel3.setFont(new Font("Dialog",Font.PLAIN,13));
		jLabel3.setBackground(Color.white);

		this.add(digitalText1);
		this.add(jLabel1);
		this.add(digitalText2);
		this.add(jLabel2);
		this.add(digitalText3);
		this.add(jLabel3);
		this.add(digitalText4);
	} // jbinit

	/**
	 * Establece el estado del editor.
	 * @param valueSel true para habilitarlo, false en otro caso.
	 */
	public void setEnabled(boolean valueSel){
		// Fields are made read-only instead of disabled, and the labels take the background
		// captured at setup so the whole panel looks inactive.
		if(valueSel){
			jLabel1.setBackground(Color.white);
			jLabel2.setBackground(Color.white);
			jLabel3.setBackground(Color.white);
			digitalText1.setEditable(true);
			digitalText2.setEditable(true);
			digitalText3.setEditable(true);
			digitalText4.setEditable(true);
			super.setEnabled(true);
		}else{
			jLabel1.setBackground(colorJL);
			jLabel2.setBackground(colorJL);
			jLabel3.setBackground(colorJL);
			digitalText1.setEditable(false);
			digitalText2.setEditable(false);
			digitalText3.setEditable(false);
			digitalText4.setEditable(false);
			super.setEnabled(false);
		}
	}

	/**
	 * Establece el texto de la dirección IP
	 * @param newIpAddress nueva ip
	 */
	public void setText(String newIpAddress){
		// An empty string clears all four fields; a null argument throws NullPointerException from
		// equals.
		if(newIpAddress.equals("")){
			try{
				digitalText1.setText("");
				digitalText2.setText("");
				digitalText3.setText("");
				digitalText4.setText("");
			}catch(Exception e){
				e.printStackTrace();
			}
			return;
		}
		// StringTokenizer skips empty tokens, so "10..0.0.1" still yields four tokens, while
		// "10.0.1" yields three and returns with the fields unchanged. Each token is then passed
		// through its field's document filter.
		StringTokenizer strToken=new StringTokenizer(newIpAddress,".");
		String[] strIPAddress=new String[strToken.countTokens()];
		if(strToken.countTokens()!=4){
			return;
		}
		int k=0;
		while(strToken.hasMoreTokens()){
			strIPAddress[k]=strToken.nextToken();
			k++;
		}
		try{
			digitalText1.setText(strIPAddress[0]);
			digitalText2.setText(strIPAddress[1]);
			digitalText3.setText(strIPAddress[2]);
			digitalText4.setText(strIPAddress[3]);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Obtiene el texo de la ip
	 * @return el string
	 */
	public String getText(){
		// If any field is empty the result is "", so a partial address such as 192.168.1 with an
		// empty fourth field is never returned.
		if(digitalText1.getText().equals("")){ return ""; }
		if(digitalText2.getText().equals("")){ return ""; }
		if(digitalText3.getText().equals("")){ return ""; }
		if(digitalText4.getText().equals("")){ return ""; }
		String IpAdr=null;
		IpAdr=digitalText1.getText()+"."+digitalText2.getText()+"."+digitalText3.getText()+"."+digitalText4.getText();
		return IpAdr;
	}

	/**
	 * Al redimensionar, restablece el tamaño fijo y revalida los componentes.
	 */
	public void this_componentResized(ComponentEvent e){
		// Whatever size a parent layout assigns is overridden here, keeping the panel at its fixed
		// size.
		this.setSize(140,22);
		this.validate();
	}

	/**
	 * Procesamos las teclas pulsadas en el campo 1.
	 * @param e evento referente.
	 */
	public void digitalText1_keyPressed(KeyEvent e){
		// Right arrow moves on only when the caret is already at the end, so inside the text it
		// still moves the caret normally.
		if(e.getKeyCode()==KeyEvent.VK_RIGHT && digitalText1.getCaretPosition()==digitalText1.getText().length()){
			digitalText2.requestFocus();
			digitalText2.setCaretPosition(0);
		}
		// The decimal key jumps only when something precedes the caret, and selects the next
		// field's whole text so the next digit replaces it.
		if(e.getKeyCode()==KeyEvent.VK_DECIMAL && digitalText1.getCaretPosition()>0){
			digitalText2.requestFocus();
			digitalText2.selectAll();
		}
	}

	/**
	 * Procesamos las teclas pulsadas en el campo 2.
	 * @param e evento referente.
	 */
	public void digitalText2_keyPressed(KeyEvent e){
		if(e.getKeyCode()==KeyEvent.VK_RIGHT && digitalText2.getCaretPosition()==digitalText2.getText().length()){
			digitalText3.requestFocus();
			digitalText3.setCaretPosition(0);
		}
		// Left arrow at position 0 moves to the end of the previous field, mirroring the
		// right-arrow rule.
		if(e.getKeyCode()==KeyEvent.VK_LEFT && digitalText2.getCaretPosition()==0){
			digitalText1.requestFocus();
			digitalText1.setCaretPosition(digitalText1.getText().length());
		}
		if(e.getKeyCode()==KeyEvent.VK_BACK_SPACE){
			// With text selected and the caret at 0, focus stays here so backspace deletes the
			// selection; with nothing selected it moves to the end of the previous field.
			if(digitalText2.getCaretPosition()==0 && digitalText2.getSelectedText()!=null){
				digitalText2.requestFocus();
			}
			if(digitalText2.getCaretPosition()==0 && digitalText2.getSelectedText()==null){
				digitalText1.requestFocus();
				digitalText1.setCaretPosition(digitalText1.getText().length());
			}
		}
		if(e.getKeyCode()==KeyEvent.VK_DECIMAL){
			// Example: typing 192 in the first field auto-advances on release of the 2 and sets
			// lock; if the user then presses the decimal key here out of habit, it is ignored
			// instead of jumping again to the third field.
			if(lock){
				return;
			}
			if(digitalText2.getCaretPosition()>0){
				digitalText3.requestFocus();
				digitalText3.selectAll();
			}
		}
	}

	/**
	 * Procesamos las teclas pulsadas en el campo 3.
	 * @param e evento referente.
	 */
	public void digitalText3_keyPressed(KeyEvent e){
		if(e.getKeyCode()==KeyEvent.VK_RIGHT && digitalText3.getCaretPosition()==digitalText3.getText().length()){
			digitalText4.requestFocus();
			digitalText4.setCaretPosition(0);
		}
		if(e.getKeyCode()==KeyEvent.VK_LEFT && digitalText3.getCaretPosition()==0){
			digitalText2.requestFocus();
			digitalText2.setCaretPosition(digitalText2.getText().length());
		}
		if(e.getKeyCode()==KeyEvent.VK_BACK_SPACE){
			if(digitalText3.getCaretPosition()==0 && digitalText3.getSelectedText()!=null){
				digitalText3.requestFocus();
			}
			if(digitalText3.getCaretPosition()==0 && digitalText3.getSelectedText()==null){
				digitalText2.requestFocus();
				digitalText2.setCaretPosition(digitalText2.getText().length());
			}
		}
		if(e.getKeyCode()==KeyEvent.VK_DECIMAL){
			if(lock){ return; }
			if(digitalText3.getCaretPosition()>0){
				digitalText4.requestFocus();
				digitalText4.selectAll();
			}
		}
	}

	/**
	 * Procesamos las teclas pulsadas en el campo 4.
	 * @param e evento referente.
	 */
	public void digitalText4_keyPressed(KeyEvent e){
		if(e.getKeyCode()==KeyEvent.VK_LEFT && digitalText4.getCaretPosition()==0){
			digitalText3.requestFocus();
			digitalText3.setCaretPosition(digitalText3.getText().length());
		}
		if(e.getKeyCode()==KeyEvent.VK_BACK_SPACE){
			if(digitalText4.getCaretPosition()==0 && digitalText4.getSelectedText()!=null){
				digitalText4.requestFocus();
			}
			if(digitalText4.getCaretPosition()==0 && digitalText4.getSelectedText()==null){
				digitalText3.requestFocus();
				digitalText3.setCaretPosition(digitalText3.getText().length());
			}
		}
	}

	/**
	 * Procesamos las teclas pulsadas en el campo 1, soltadas.
	 * @param e evento referente.
	 */
	public void digitalText1_keyReleased(KeyEvent e){
		// Navigation, editing, modifier and C or V keys are excluded, so moving or copying and
		// pasting in a full field does not trigger the advance. Since the document caps length at
		// 3, the length test means the field is full.
		if(e.getKeyCode()!=KeyEvent.VK_DECIMAL && e.getKeyCode()!=KeyEvent.VK_LEFT && e.getKeyCode()!=KeyEvent.VK_RIGHT
				&& e.getKeyCode()!=KeyEvent.VK_ESCAPE && e.getKeyCode()!=KeyEvent.VK_ENTER
				&& e.getKeyCode()!=KeyEvent.VK_BACK_SPACE && e.getKeyCode()!=KeyEvent.VK_CONTROL
				&& e.getKeyCode()!=KeyEvent.VK_SHIFT && e.getKeyCode()!=KeyEvent.VK_C
				&& e.getKeyCode()!=KeyEvent.VK_V && digitalText1.getText().length()>=3){
			digitalText2.requestFocus();
			digitalText2.selectAll();
			// Set so that a decimal key pressed next in the second or third field does not move
			// focus again; cleared by the next accepted insertion.
			lock=true;
		}
	}

	/**
	 * Procesamos las teclas pulsadas en el campo 2, soltadas.
	 * @param e evento referente.
	 */
	public void digitalText2_keyReleased(KeyEvent e){
		if(e.getKeyCode()!=KeyEvent.VK_DECIMAL && e.getKeyCode()!=KeyEvent.VK_LEFT && e.getKeyCode()!=KeyEvent.VK_RIGHT
				&& e.getKeyCode()!=KeyEvent.VK_ESCAPE && e.getKeyCode()!=KeyEvent.VK_ENTER
				&& e.getKeyCode()!=KeyEvent.VK_BACK_SPACE && e.getKeyCode()!=KeyEvent.VK_CONTROL
				&& e.getKeyCode()!=KeyEvent.VK_SHIFT && e.getKeyCode()!=KeyEvent.VK_C
				&& e.getKeyCode()!=KeyEvent.VK_V && digitalText2.getText().length()>=3){
			digitalText3.requestFocus();
			digitalText3.selectAll();
			lock=true;
		}
	}

	/**
	 * Procesamos las teclas pulsadas en el campo 3, soltadas.
	 * @param e evento referente.
	 */
	public void digitalText3_keyReleased(KeyEvent e){
		if(e.getKeyCode()!=KeyEvent.VK_DECIMAL && e.getKeyCode()!=KeyEvent.VK_LEFT && e.getKeyCode()!=KeyEvent.VK_RIGHT
				&& e.getKeyCode()!=KeyEvent.VK_ESCAPE && e.getKeyCode()!=KeyEvent.VK_ENTER
				&& e.getKeyCode()!=KeyEvent.VK_BACK_SPACE && e.getKeyCode()!=KeyEvent.VK_CONTROL
				&& e.getKeyCode()!=KeyEvent.VK_SHIFT && e.getKeyCode()!=KeyEvent.VK_C
				&& e.getKeyCode()!=KeyEvent.VK_V && digitalText3.getText().length()>=3){
			digitalText4.requestFocus();
			digitalText4.selectAll();
			lock=true;
		}
	}

	/**
	 * Documento que filtra carácteres que no sean digitales.
	 */
	class DigitalTextDocument extends PlainDocument
	{
		/**
		 * Keeps a reference to its own text field because an over-range value is written back
		 * through the field instead of through this insertion.
		 */
		private static final long serialVersionUID = 1L;
		/**
		 * Un campo de texto
		 */
		private JTextField JTF;

		/**
		 * Ponemos el campo de texto
		 */
		public DigitalTextDocument(JTextField tmpJTF){
			JTF=tmpJTF;
		}

		/**
		 * Inserta un nuevo string si el resultado es un número de hasta 3 cifras;
		 * si supera 255, pone 255 en el campo.
		 */
		public void insertString(int offset,String text,AttributeSet attributes) throws BadLocationException{
			// Builds the text as it would be after the insertion and checks it before anything is
			// stored; any rejected insertion simply leaves the document unchanged.
			int valueAfterInsert=0;
			String strBeforeInsert=getText(0,getLength());
			String strAfterInsert=strBeforeInsert.substring(0,offset)+text+strBeforeInsert.substring(offset);
			try{
				// Parsing first also rejects an empty result, for example an empty insertion into
				// an empty field, before charAt(0) is reached.
				valueAfterInsert=Integer.parseInt(strAfterInsert);
			}catch(NumberFormatException e){
				return;
			}
			// parseInt accepts a leading sign, so "+5" or "-5" would pass parsing; this check
			// keeps only digit-led strings.
			if(!Character.isDigit(strAfterInsert.charAt(0))){
				return;
			}
			// Leading zeros are allowed, so typing 5 after the initial "0" gives "05", but a
			// fourth character such as in "0255" is rejected.
			if(strAfterInsert.length()>3){
				return;
			}
			// Example: inserting 6 at the end of "25" gives 256, so the field is set to "255" with
			// the caret at its end and the typed 6 is discarded.
			if(valueAfterInsert>255){
				JTF.setText("255");
				JTF.requestFocus();
				JTF.setCaretPosition(JTF.getText().length());
				return;
			}
			// Each accepted insertion in any of the four fields clears the shared lock.
			lock=false;
			super.insertString(offset,text,attributes);
		}
	}
}

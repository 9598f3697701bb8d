import com.apple.cocoa.application.NSWindow;

/**
 *	Gestion des erreurs gérées par le système.
 */
public class SystemError
{
	final static int UnKnown = 0;		// Erreur non definie.
	final static int FileNotFound = 1;  // Fichier introuvable.
	final static int CantReadFile = 2; 	// Echec d'ouverture du fichier en lecture
	final static int CantWriteToFile = 3;	// Echec d'écriture dans le fichier.
	final static int MemoryFull = 4;		// Memoire disponible insuffisante
	final static int FileExists = 5;		// Fichier existant

	// Field pour les localizations
	final static String localMsgFile = "SystemError";
	private static final String[][] errorMsg =
	{
		{ 		"Error !",									// UnKnown
				"An error occured.",
				"OK",
				null,
				null
		},
		{ 		"File not found !",							// FileNotFound
				"Cannot found the file:",
				"OK",
				null,
				null
		},
		{ 		"Can't read a file !",						// CantReadFile
				"An error occures when reading the file: ",
				"OK",
				null,
				null
		},
		{
				"Can't write to file !",					// CantWriteToFile
				"An error occures when writing to the file: ",
				"OK",
				null,
				null
		},
		{
				"Memory exhausted !",						// MemoryFull
				"There is not enough memory.",
				"OK",
				null,
				null
		},
		{
				"File already exists !",					// FileExists
				"The file: \u0001 already exists.",
				"Cancel",
				"Overwrite",
				null
		}
	};

	/**
	 * Affichage message alerte avec un code d'erreur
	 * @param no int
	 */
	public static int alert( int no)
	{
		ErrorAlert.errorMsg = errorMsg;
		ErrorAlert.localMsgFile = SystemError.localMsgFile;
		return ErrorAlert.alert( no);
	}

	/**
	 * Affichage message alerte avec un code d'erreur et une information
	 * @param no int
	 */
	public static int alert( int no, String info)
	{
		ErrorAlert.errorMsg = errorMsg;
		ErrorAlert.localMsgFile = SystemError.localMsgFile;
		return ErrorAlert.alert( no, info);
	}

	/**
	 * Affichage de l'alerte sous forme de feuille
	 * @param no int
	 * @param window NSWindow
	 */
	public static int alertSheet( int no, NSWindow window)
	{
		ErrorAlert.errorMsg = errorMsg;
		ErrorAlert.localMsgFile = SystemError.localMsgFile;
		return ErrorAlert.alertSheet( no, window);
	}

	/**
	 * Affichage de l'alerte avec un code d'erreur et une donnees comple
	 * @param no int
	 * @param info String
	 * @param window NSWindow
	 */
	public static int alertSheet( int no, String info, NSWindow window)
	{
		ErrorAlert.errorMsg = errorMsg;
		ErrorAlert.localMsgFile = SystemError.localMsgFile;
		return ErrorAlert.alertSheet( no, info, window);
	}

}
